/*
 * Feeds every touch on a view to a GestureDetector, which reports single taps and flings. A fling
 * is judged on whichever axis it moved further along. It becomes one swipe call on the listener
 * only if it is both long enough and fast enough.
 */
package gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import listener.SwipeListener;

/** Tells a view's swipes (by their longer axis) and single taps to a SwipeListener. */
public class SwipeTouchListener implements View.OnTouchListener {
    /**
     * Distance is compared in pixels and velocity in pixels per second, as the fling reports them.
     */
    static final int DISTANCE = 100;
    static final int VELOCITY = 100;

    public final GestureDetector detector;

    public SwipeTouchListener(Context context, final SwipeListener listener) {
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector see the rest of the gesture and report
                // a tap or a fling.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                listener.onSingleTap();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
                // Without a start event no direction can be worked out, so the fling is left
                // unhandled.
                if (start == null) return false;
                float dx = end.getX() - start.getX();
                float dy = end.getY() - start.getY();
                if (Math.abs(dx) > Math.abs(dy)) {
                    // For example, a move 150 px to the right at 50 px/s is too slow and is
                    // ignored; the same move at 300 px/s calls onSwipeRight.
                    if (Math.abs(dx) < DISTANCE || Math.abs(velocityX) < VELOCITY) return false;
                    if (dx > 0) listener.onSwipeRight(); else listener.onSwipeLeft();
                } else {
                    if (Math.abs(dy) < DISTANCE || Math.abs(velocityY) < VELOCITY) return false;
                    if (dy > 0) listener.onSwipeBottom(); else listener.onSwipeTop();
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
