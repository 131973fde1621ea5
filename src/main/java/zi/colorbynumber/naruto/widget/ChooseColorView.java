/*
 * Draws one palette swatch as a circle filled with the swatch colour, in one of three looks picked
 * by mState. NONE shows a smaller circle with a 1-based number, SELECTED adds an outer ring in the
 * colour and a larger number, and COMPLETE draws a tick instead of the number. The number and tick
 * are white on dark colours and black on light ones. Callers set the colour and position, then
 * call updateState to trigger a redraw.
 */
package zi.colorbynumber.naruto.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class ChooseColorView extends ImageView {
    /**
     * Values for updateState; any other value is drawn the same as NONE.
     */
    public static final int NONE=0;
    public static final int SELECTED=1;
    public static final int COMPLETE=2;

    private int mState = NONE;
    private int mColor = Color.WHITE;
    private int mPosition=0;

    private Paint mColorPaint=new Paint();
    private Paint mTickPaint=new Paint();
    private Paint mNumPaint=new Paint();
    private Paint mBorderPaint=new Paint(),mNumBorderPaint=new Paint(),mTickBorderPaint=new Paint();
    private int mWidth=0,mHeight=0;

    public ChooseColorView(Context context) {
        super(context, null);
        init();
    }

    public ChooseColorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ChooseColorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ChooseColorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init(){
        // Each gray border circle is drawn one pixel larger than the colour circle on top of it,
        // which leaves a thin gray outline.
        mColorPaint.setColor(mColor);
        mColorPaint.setStyle(Paint.Style.FILL);

        mBorderPaint.setColor(Color.GRAY);
        mBorderPaint.setStyle(Paint.Style.FILL);

        mNumPaint.setStyle(Paint.Style.FILL);
        mNumPaint.setTextAlign(Paint.Align.CENTER);

        mNumBorderPaint.setColor(Color.GRAY);
        mNumBorderPaint.setStyle(Paint.Style.FILL);
        mNumBorderPaint.setTextAlign(Paint.Align.CENTER);

        mTickPaint.setStyle(Paint.Style.STROKE);
        // The 9-wide gray tick stroke is drawn under this 8-wide one, so it shows as an outline
        // around the tick.
        mTickPaint.setStrokeWidth(8);

        mTickBorderPaint.setColor(Color.GRAY);
        mTickBorderPaint.setStyle(Paint.Style.STROKE);
        mTickBorderPaint.setStrokeWidth(9);
    }

    /**
     * Does not invalidate, so the new colour appears only on the next redraw, such as the one
     * updateState triggers.
     */
    public void setColor(int color){
        mColor=color;
        mColorPaint.setColor(mColor);

        if (isColorDark(color)){
            mNumPaint.setColor(Color.WHITE);
            mTickPaint.setColor(Color.WHITE);
        }
        else {
            mNumPaint.setColor(Color.BLACK);
            mTickPaint.setColor(Color.BLACK);
        }
    }

    /**
     * Zero-based; onDraw shows pos+1.
     */
    public void setPosition(int pos){
        mPosition=pos;
    }

    public void updateState(int state){
        mState=state;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mNumPaint.setTextSize((mWidth)/2);
        mNumBorderPaint.setTextSize((mWidth)/2+mWidth/10);
        mWidth=getMeasuredWidth();
        mHeight=getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // All geometry comes from the canvas width alone and is centered at (w/2, w/2); the height
        // is not used.
        int w=canvas.getWidth();
        if (mState== COMPLETE){
            // For example, w=110 gives a gray radius of 55-10=45 and a colour radius of 44.
            canvas.drawCircle(w/2,w/2,w/2-w/11,mBorderPaint);
            canvas.drawCircle(w/2,w/2,w/2-w/11-1,mColorPaint);
            Path path=new Path();
            path.reset();
            // The tick's three points. For w=120 they are (34,60), then (60,86), then (86,30).
            path.moveTo(w/4+w/30,w/2);
            path.lineTo(w/2,w*0.25f*3-w/30);
            path.lineTo(w*0.25f*3-w/30,w/4);
            canvas.drawPath(path,mTickBorderPaint);
            canvas.drawPath(path,mTickPaint);
        }else  if (mState== SELECTED){
            Paint ringPaint=new Paint();
            ringPaint.setStyle(Paint.Style.STROKE);
            ringPaint.setColor(mColor);
            ringPaint.setStrokeWidth(7);
            // An outer ring of stroke width 7 in the swatch colour marks the selection, just
            // inside the edge.
            canvas.drawCircle(w/2,w/2,w/2-w/50,ringPaint);
            canvas.drawCircle(w/2,w/2,w/2-w/11,mBorderPaint);
            canvas.drawCircle(w/2,w/2,w/2-w/11-1,mColorPaint);
            mNumPaint.setTextSize((w/2)+2);
            // Subtracting half of (descent+ascent) moves the baseline so the digits sit vertically
            // centered on w/2.
            canvas.drawText(String.valueOf(mPosition+1),
                    w/2,(int) (w/2 - ((mNumPaint.descent() + mNumPaint.ascent()) / 2)),
                    mNumPaint);
        }else {
            canvas.drawCircle(w/2,w/2,w/2-w/7,mBorderPaint);
            canvas.drawCircle(w/2,w/2,w/2-w/7-1,mColorPaint);
            mNumPaint.setTextSize((w/2)-8);
            canvas.drawText(String.valueOf(mPosition+1),
                    w/2,(int) (w/2 - ((mNumPaint.descent() + mNumPaint.ascent()) / 2)),
                    mNumPaint);
        }

        // Called last, so any drawable set on the ImageView is drawn over the circles.
        super.onDraw(canvas);
    }

    public boolean isColorDark(int color){
        // Darkness is one minus the weighted luminance. Pure red gives 1-0.299=0.701, which counts
        // as dark; white gives 0. Values of 0.5 and above count as dark.
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color)
                + 0.114 * Color.blue(color))/255;
        if(darkness<0.5){
            return false; // It's a light color
        }else{
            return true; // It's a dark color
        }
    }
}
