/*
 * Reacts to a dialog on the shuffle chart screen: showing the dialog clears the screen's content
 * id, and a positive or close result that reports sent feedback shows the message and opens the
 * home screen. Neutral does nothing.
 */
package app.callbacks;

import android.content.DialogInterface;

import com.vallevel.rbtsdkui.activities.DynamicShuffleChartActivity;
import com.vallevel.rbtsdkui.activities.HomeActivity;

import app.ui.BaseActivity;

import listeners.DialogListener;

public class DialogResultListener implements DialogListener {
    public final DynamicShuffleChartActivity host;

    public DialogResultListener(DynamicShuffleChartActivity host) {
        this.host = host;
    }

    @Override
    public void onPositive(DialogInterface d, boolean feedbackSent, String message, Object extra) {
        BaseActivity activity = host;
        // Without sent feedback, the result leaves the screen as it is.
        if (feedbackSent) {
            activity.showSnackbarMessage(message);
            activity.openActivity(HomeActivity.class, null, true, true);
        }
    }

    @Override
    public void onClose(DialogInterface d, boolean feedbackSent, String message) {
        BaseActivity activity = host;
        if (feedbackSent) {
            activity.showSnackbarMessage(message);
            activity.openActivity(HomeActivity.class, null, true, true);
        }
    }

    @Override
    public void onShow(DialogInterface d) {
        // Cleared as soon as the dialog appears, before any result arrives.
        host.contentId = null;
    }

    @Override
    public void onNeutral(DialogInterface d, Object extra) {
    }
}
