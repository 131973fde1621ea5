/*
 * Steps through the frames of a sprite sheet laid out as a numX-by-numY grid and read row by row.
 * The time value grows by speed times the elapsed t, and its integer part modulo numImgs picks the
 * frame whose source rectangle is returned. One Rect is reused for every call.
 */
package zi.colorbynumber.naruto.widget;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.annotation.NonNull;

public class Animation {
    private Bitmap bitmap=null;
    private int numImgs,numX=1,numY=1,w,h;
    private float speed=60.f,time=0;
    private Rect rect;
    public Animation(@NonNull Bitmap bitmap, int numX, int numY, int numImgs, int startFrame) {
        this.bitmap = bitmap;
        this.numX = numX;
        this.numY = numY;
        this.numImgs = numImgs;
        // Integer division, so leftover pixels at the right or bottom edge are never shown.
        this.w = bitmap.getWidth() / numX;
        this.h = bitmap.getHeight() / numY;
        // Wraps the starting frame into 0..numImgs-1; e.g. startFrame=7, numImgs=5 starts at
        // frame 2. numImgs must be nonzero.
        startFrame = startFrame % numImgs;
        this.time = startFrame;
        rect=new Rect(0,0,0,0);
        getImage(startFrame);
    }
    /**
     * Maps a frame number to its grid cell. For example, numX=4 and pos=6 give column 2, row 1,
     * which is rect (2w, h, 3w, 2h).
     */
    private Rect getImage(int pos) {
        int x = pos % numX;
        int y = pos / numX;
        int l = x * w;
        int t = y * h;
        int r = l + w;
        int b = t + h;
        rect.set(l, t, r, b);
        return rect;
    }

    public void update(float t){
        // speed is in frames per unit of t, so the default 60 with t=0.5 moves 30 frames ahead.
        time+=speed*t;
    }

    public Rect getCurrentFrameRect(){
        int t=((int)time)%numImgs;
        return getImage(t);
    }

    public Bitmap getBitmap(){return bitmap;}

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public int getW(){return w;}

    public int getH(){return h;}
}
