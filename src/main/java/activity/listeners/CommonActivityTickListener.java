/*
 * Runs the common view's action on each shake the detector reports, but only when that view exists
 * and its data enables shake actions; the shake count is ignored.
 */
package activity.listeners;

import app.campaign.ShakeDetector;

import zm.ultron.com.views.Activity_Common;

public class CommonActivityTickListener implements ShakeDetector.OnShakeListener {
    public final Activity_Common activity;
    public CommonActivityTickListener(Activity_Common activity) { this.activity = activity; }
    @Override
    public void onShake(int count) {
        if (activity.commonView != null && activity.commonView.data.shakeAction) {
            activity.commonView.handleAction();
        }
    }
}
