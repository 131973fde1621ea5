/*
 * Checks how Animation maps its frame counter to the source rectangle in a sprite sheet whose
 * frames are laid out row by row.
 */
package zi.colorbynumber.naruto.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnimationTest {
    // A 4x2 sheet of 10x10 frames, of which 5 are used.
    private final Bitmap sheet=Bitmap.createBitmap(40,20,Bitmap.Config.ARGB_8888);

    @Test
    public void startFrameWraps(){
        // Start frame 7 wraps modulo the 5 used frames to frame 2, which is column 2 of row 0: x
        // from 20 to 30.
        Animation animation=new Animation(sheet,4,2,5,7);
        assertEquals(new Rect(20,0,30,10),animation.getCurrentFrameRect());
    }

    @Test
    public void updateMovesTheFrameBySpeedTimesTRowByRow(){
        Animation animation=new Animation(sheet,4,2,5,0);
        animation.setSpeed(10);
        // 10 × 0.25 gives 2.5, so frame 2; adding 10 × 0.2 gives 4.5, frame 4, which is column 0
        // of row 1; adding 1 gives 5.5, which wraps to frame 0.
        animation.update(0.25f);
        assertEquals(new Rect(20,0,30,10),animation.getCurrentFrameRect());
        animation.update(0.2f);
        assertEquals(new Rect(0,10,10,20),animation.getCurrentFrameRect());
        animation.update(0.1f);
        assertEquals(new Rect(0,0,10,10),animation.getCurrentFrameRect());
    }
}
