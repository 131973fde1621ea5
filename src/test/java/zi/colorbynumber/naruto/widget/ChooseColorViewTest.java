/*
 * Renders ChooseColorView into a 120-pixel bitmap with native graphics and checks pixels for each
 * of its three states. It compares ink widths for the number, looks for the outer ring and gray
 * edge at fixed points, and checks the tick colour.
 */
package zi.colorbynumber.naruto.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChooseColorViewTest {
    private static final int W=120;
    /**
     * One dark and one light swatch, so the number or tick must switch between white and black to
     * contrast.
     */
    private static final int DARK=Color.rgb(0,0,140), LIGHT=Color.rgb(255,230,120);

    private Bitmap draw(int color,int position,int state){
        ChooseColorView view=new ChooseColorView(RuntimeEnvironment.getApplication());
        view.setColor(color);
        view.setPosition(position);
        view.updateState(state);
        Bitmap bitmap=Bitmap.createBitmap(W,W,Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Width of the columns that hold at least one pixel of the given colour. */
    private int inkWidth(Bitmap bitmap,int color){
        // If no pixel matches, the result is -1 - 120 + 1 = -120, which fails every width check
        // below.
        int left=W,right=-1;
        for (int x=0;x<W;x++)
            for (int y=0;y<W;y++)
                if (bitmap.getPixel(x,y)==color){
                    left=Math.min(left,x);
                    right=Math.max(right,x);
                }
        return right-left+1;
    }

    @Test
    public void noneShowsTheOneBasedNumberInAContrastingColour(){
        // Positions 8 and 9 show "9" and "10": the second is two digits wide.
        int nine=inkWidth(draw(DARK,8,ChooseColorView.NONE),Color.WHITE);
        int ten=inkWidth(draw(DARK,9,ChooseColorView.NONE),Color.WHITE);
        // A width above 5 shows white digits were drawn at all; the next check uses integer
        // division, so nine = 8 requires ten to be at least 13.
        assertTrue(nine>5);
        assertTrue("9: "+nine+", 10: "+ten,ten>nine*3/2);
        assertTrue(inkWidth(draw(LIGHT,9,ChooseColorView.NONE),Color.BLACK)>nine*3/2);

        // Transparent at y = 3 means the NONE state draws no outer ring.
        assertEquals(0,draw(DARK,0,ChooseColorView.NONE).getPixel(W/2,3));
    }

    @Test
    public void selectedAddsTheOuterRingInTheSwatchColour(){
        Bitmap selected=draw(LIGHT,0,ChooseColorView.SELECTED);
        assertEquals(LIGHT,selected.getPixel(W/2,3));
        assertEquals(LIGHT,selected.getPixel(W-3,W/2));
        // y = W/11 is 10, where the gray edge lies; two pixels further in, at y = 12, the swatch
        // colour shows again.
        assertEquals(Color.GRAY,selected.getPixel(W/2,W/11));
        assertEquals(LIGHT,selected.getPixel(W/2,W/11+2));
    }

    @Test
    public void completeShowsTheTickInsideTheGrayEdge(){
        Bitmap dark=draw(DARK,0,ChooseColorView.COMPLETE);
        // (60, 82) falls on the tick, while the centre keeps the swatch colour; y = 3 stays
        // transparent because COMPLETE has no outer ring.
        assertEquals(Color.WHITE,dark.getPixel(W/2,82));
        assertEquals(DARK,dark.getPixel(W/2,W/2));
        assertEquals(Color.GRAY,dark.getPixel(W/2,W/11));
        assertEquals(0,dark.getPixel(W/2,3));

        Bitmap white=draw(Color.WHITE,0,ChooseColorView.COMPLETE);
        // On a white swatch the tick switches to black.
        assertEquals(Color.BLACK,white.getPixel(W/2,82));
        assertEquals(Color.GRAY,white.getPixel(W/2,W/11));
    }
}
