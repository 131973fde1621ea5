/*
 * Places an Animation frame on a canvas with a position, rotation in degrees and scale. update
 * rebuilds the transform in the order rotate, then scale, then translate, and advances the
 * animation. draw applies that transform, paints the current frame into a rectangle centered on
 * the origin, then sets the canvas back to the matrix passed in. Call update before the first
 * draw, because the matrix starts as the identity.
 */
package zi.colorbynumber.naruto.widget;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;

public class Sprite {
    Animation animation=null;
    private float x=0,y=0,angle=0,scaleX=1.f,scaleY=1.f,cenX=0.5f,cenY=0.5f;
    private Matrix matrix;
    private RectF rectF;
    public Sprite(@NonNull Animation animation, float x, float y, float angle) {
        this.animation = animation;
        this.x = x;
        this.y = y;
        this.angle = angle;

        matrix=new Matrix();
        // The destination rectangle is a quarter of the frame size, centered on the origin, using
        // integer division. A 200x100 frame gives (-25,-12) to (25,12).
        rectF=new RectF(-animation.getW()/8,
                -animation.getH()/8,
                animation.getW()/8,
                animation.getH()/8);
    }
    public void update(float t){
        matrix.reset();
        matrix.setRotate(angle);
        matrix.postScale(scaleX,scaleY);
        matrix.postTranslate(x,y);
        animation.update(t);
    }
    public void draw(Canvas canvas, Matrix oldm, Paint paint){
        canvas.concat(matrix);
        canvas.drawBitmap(animation.getBitmap(),animation.getCurrentFrameRect(),rectF,paint);
        // This sets the matrix outright rather than popping a saved state, so oldm should be the
        // canvas matrix from before the draw.
        canvas.setMatrix(oldm);
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }
    /**
     * The position takes effect on the next update, when the matrix is rebuilt.
     */
    public void setPos(float x,float y){
        this.x=x;
        this.y=y;
    }
}
