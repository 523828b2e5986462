/*
 * Every touch on the view goes to one GestureDetector, whose listener turns a confirmed single tap
 * into onSingleTap and a fling into one swipe callback. The fling is judged on the axis along
 * which the finger moved further.
 */
package app.touch;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.swipe.SwipeListener;

/** Turns flings on a view into swipes in the main direction moved, and a single tap into a tap. */
public class SwipeTouchListener implements View.OnTouchListener {

    /**
     * A fling counts only if it moves at least this many pixels along its main axis and at that
     * axis's speed, in pixels per second.
     */
    static final int DISTANCE = 100, VELOCITY = 100;
    public final GestureDetector detector;

    public SwipeTouchListener(Context context, SwipeListener listener) {
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true claims the down event; without it the detector does not follow
                // the gesture, and no tap or fling is reported.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                listener.onSingleTap();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
                // With no first event the displacement can't be measured, so the fling is left
                // unhandled.
                if (start == null) return false;
                float dx = end.getX() - start.getX(), dy = end.getY() - start.getY();
                // A tie goes vertical. For example, dx 150 and dy -40 is horizontal, and with
                // velocityX at least 100 it calls onSwipeRight.
                if (Math.abs(dx) > Math.abs(dy)) {
                    if (Math.abs(dx) < DISTANCE || Math.abs(velocityX) < VELOCITY) return false;
                    if (dx > 0) listener.onSwipeRight();
                    else listener.onSwipeLeft();
                } else {
                    if (Math.abs(dy) < DISTANCE || Math.abs(velocityY) < VELOCITY) return false;
                    if (dy > 0) listener.onSwipeBottom();
                    else listener.onSwipeTop();
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The detector's answer becomes the view's answer, so gestures it claims are not passed
        // on.
        return detector.onTouchEvent(event);
    }
}
