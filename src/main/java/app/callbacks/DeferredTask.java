/*
 * Runs one of two deferred actions chosen by kind: kind 0 closes the feedback screen reached
 * through a CallbackAdapter's source, and any other kind executes a ScheduledTask target.
 */
package app.callbacks;

import com.vallevel.rbtsdkui.activities.FeedbackActivity;

import scheduling.ScheduledTask;

public class DeferredTask implements Runnable {
    public final int kind;
    public final Object target;

    public DeferredTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                // Any exception from the casts or from onBackPressed is swallowed, so a screen
                // that has already closed cannot crash the posted callback.
                try {
                    CallbackAdapter callbackAdapter = (CallbackAdapter) target;
                    ((FeedbackActivity) callbackAdapter.source).onBackPressed();
                } catch (Exception ignore) {
                }
                break;
            default:
                ((ScheduledTask) target).execute();
        }
    }
}
