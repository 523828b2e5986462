/*
 * Turns a shake into the right-hand action of each of the activity's two image views that exists
 * and has shake enabled. The two checks are independent, so one shake can fire both.
 */
package activity.listeners;

import app.campaign.ShakeDetector;

import zm.ultron.com.views.Activity_Common_Image;

public class ImageActivityTickListener implements ShakeDetector.OnShakeListener {
    public final Activity_Common_Image activity;

    public ImageActivityTickListener(Activity_Common_Image activity) { this.activity = activity; }
    @Override
    public void onShake(int count) {

        // An exception from the first view is printed, not rethrown, and it also skips the check
        // on the second view.
        try {
            if (activity.imageViewI1 != null && activity.imageViewI1.alert.shakeAction) {
                activity.imageViewI1.performRightAction("5");
            }

            if (activity.imageView != null && activity.imageView.pushMessage.shakeAction) {
                activity.imageView.performRightAction("5");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
