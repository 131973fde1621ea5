/*
 * A circle particle whose radius starts at a random value between w/2 and w. Each draw shrinks the
 * radius and velocity by 3% and moves by the velocity. Once the radius is 0.5 or less, draw
 * returns false without drawing, so callers can tell the particle is finished.
 */
package zi.colorbynumber.naruto.widget;

import android.graphics.Canvas;
import android.graphics.Paint;

public class Particle {
    private float x,y,radius,vx,vy;
    public Particle(float w,float x,float y,float vx,float vy){
        this.radius=((float)Math.random()*w)/2+w/2;
        this.x=x;
        this.y=y;
        this.vx=vx;
        this.vy=vy;
    }

    private boolean update(){
        if (radius>0.5f){
            radius*=0.97f;
            vx*=0.97f;
            vy*=0.97f;
            x+=vx;
            y+=vy;
            return true;
        }
        return false;
    }
    public boolean draw(Canvas canvas, Paint paint){
        if (update()){
            canvas.drawCircle(x,y,radius,paint);
            return true;
        }
        return false;
    }
}
