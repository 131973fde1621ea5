/*
 * Checks that Sprite draws its animation's current frame at its position, rotated by its angle,
 * and restores the canvas matrix afterwards.
 */
package zi.colorbynumber.naruto.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpriteTest {
    @Test
    public void drawsTheCurrentFrameCentredAtItsPositionTurnedByItsAngle(){
        // Two 64x64 frames: the first green, the second red on top and blue below.
        Bitmap sheet=Bitmap.createBitmap(128,64,Bitmap.Config.ARGB_8888);
        // The first frame is solid green, so any green pixel on screen would mean the wrong frame
        // was drawn.
        sheet.eraseColor(Color.GREEN);
        for (int x=64;x<128;x++)
            for (int y=0;y<64;y++)
                sheet.setPixel(x,y,y<32?Color.RED:Color.BLUE);
        // Speed 1 times update(1) moves from frame 0 to frame 1, the red and blue frame.
        Animation animation=new Animation(sheet,2,1,2,0);
        animation.setSpeed(1);
        Sprite sprite=new Sprite(animation,50,50,90);
        sprite.update(1);

        Bitmap screen=Bitmap.createBitmap(100,100,Bitmap.Config.ARGB_8888);
        Canvas canvas=new Canvas(screen);
        // The translation moves the sprite's centre from (50, 50) to (60, 50), so the test also
        // checks that the existing canvas transform is kept.
        canvas.translate(10,0);
        Matrix oldm=canvas.getMatrix();
        sprite.draw(canvas,oldm,null);

        // The frame draws 16x16 about (60,50); turned by 90 degrees, its top is on the right.
        assertEquals(Color.RED,screen.getPixel(64,50));
        assertEquals(Color.BLUE,screen.getPixel(55,50));
        // Ten pixels from the centre is beyond the 8-pixel half-size, so nothing is drawn there.
        assertEquals(0,screen.getPixel(60,40));
        assertEquals(0,screen.getPixel(70,50));
        // Draw must leave the canvas matrix as it found it.
        assertEquals(oldm,canvas.getMatrix());
    }
}
