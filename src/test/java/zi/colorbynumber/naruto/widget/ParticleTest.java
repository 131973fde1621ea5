/*
 * Checks that a Particle paints while its radius stays above one half and returns false once it
 * has shrunk past that.
 */
package zi.colorbynumber.naruto.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ParticleTest {
    @Test
    public void drawsWhileItsRadiusIsAboveAHalfThenReturnsFalse(){
        Bitmap bitmap=Bitmap.createBitmap(20,20,Bitmap.Config.ARGB_8888);
        Canvas canvas=new Canvas(bitmap);
        Paint paint=new Paint();
        paint.setColor(Color.RED);
        // The radius starts in [1, 2) and shrinks by 3% a draw.
        Particle particle=new Particle(2,10,10,0,0);
        assertTrue(particle.draw(canvas,paint));
        assertTrue(Color.alpha(bitmap.getPixel(10,10))>0);
        int draws=1;
        while (particle.draw(canvas,paint)) draws++;
        // With radius r0 × 0.97^n above 0.5, r0 = 1 allows about 23 draws and r0 = 2 about 46,
        // which sets the accepted range.
        assertTrue("draws: "+draws,draws>=23 && draws<=46);

        bitmap.eraseColor(0);
        // A spent particle keeps returning false and leaves the cleared pixel untouched.
        assertFalse(particle.draw(canvas,paint));
        assertEquals(0,bitmap.getPixel(10,10));
    }
}
