package app.alert;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes all touches on the thumbnail.
 */
public class ThumbTouchBlocker implements View.OnTouchListener {
    /**
     * Returning true stops the view's own touch handling from running.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
