/*
 * Continues a task-based flow once its first task completes. A successful task yields a FlowInfo.
 * If that flow is already complete, a completed event with a null result is used. Otherwise a
 * PlayCoreDialogWrapperActivity is started with the flow's confirmation intent, and the event
 * comes from a CompletionHandler fed by a result receiver. FlowCompleteListener.INSTANCE is then
 * attached to whichever event was chosen; a failed task is ignored.
 */
package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;

import dialogs.DialogFlowManager;
import flow.FlowInfo;
import flow.FlowResultReceiver;
import listeners.FlowCompleteListener;
import tasks.CompletionEvent;
import tasks.CompletionEvents;
import tasks.CompletionHandler;
import tasks.CompletionListener;

public final class PlayDialogCompleteListener implements CompletionListener {
    public final DialogFlowManager handler;
    public final Context context;

    public PlayDialogCompleteListener(DialogFlowManager handler, Context context) {
        this.handler = handler;
        this.context = context;
    }

    @Override
    public final void onComplete(CompletionEvent task) {
        DialogFlowManager handler = this.handler;
        Context context = this.context;
        if (task.isSuccessful()) {
            FlowInfo intent = (FlowInfo) task.getResult();
            // The context must be an Activity; any other context throws ClassCastException before
            // anything starts.
            Activity activity = (Activity)context;
            CompletionEvent resultEvent;
            if (intent.isCompleted()) {
                resultEvent = CompletionEvents.completed(null);
            } else {
                Intent intent2 = new Intent(activity, PlayCoreDialogWrapperActivity.class);
                intent2.putExtra("confirmation_intent", intent.getConfirmationIntent());
                // The current system UI visibility flags are passed so the wrapper activity can
                // match the caller's window appearance.
                intent2.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());
                CompletionHandler completionHandler = new CompletionHandler<>();
                // Results sent to this receiver are delivered on the manager's callbackHandler,
                // which must be an android.os.Handler, and complete the new CompletionHandler.
                intent2.putExtra("result_receiver", new FlowResultReceiver((Handler)handler.callbackHandler, completionHandler));
                activity.startActivity(intent2);
                // This event is still pending here; it completes only when the wrapper activity
                // reports a result through the receiver.
                resultEvent = completionHandler.event;
            }
            resultEvent.addCompleteListener(FlowCompleteListener.INSTANCE);
        }
    }
}
