/*
 * A RelativeLayout that clips everything it draws to a rounded rectangle covering its full size.
 * onSizeChanged builds clipPath from the new width, height and cornerRadius, and draw applies that
 * path around the normal drawing. Until the first size change, clipPath is null and drawing is not
 * clipped.
 */
package zm.ultron.com.customViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RoundedLinearLayout extends RelativeLayout {

    /**
     * The radius is in pixels and is used for both x and y. It is only read in onSizeChanged, so a
     * new value shows up when the path is next rebuilt.
     */
    public float cornerRadius = 10.0f;
    public Path clipPath;

    public RoundedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void resetCorners(){
        try {
            cornerRadius = 15.0f;
            cornerRadius = 10.0f;
            invalidate();
        }  catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        try{
            // The save/restore pair limits the clip to this draw call, so the rest of the canvas
            // is not clipped.
            canvas.save();
            if(clipPath!=null){
                canvas.clipPath(clipPath);
            }
            super.draw(canvas);
            canvas.restore();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        try{
            RectF rect = new RectF(0, 0, w, h);
            clipPath = new Path();
            clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
            clipPath.close();
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
