/*
 * Forwards a shake to the video activity's two campaign handlers, each only when it is present and
 * its data allows shake actions, so a single shake may run both.
 */
package activity.listeners;

import app.campaign.ShakeDetector;

import zm.ultron.com.views.Activity_Video_Campaign;

public class VideoCampaignTickListener implements ShakeDetector.OnShakeListener {
    public final Activity_Video_Campaign activity;
    public VideoCampaignTickListener(Activity_Video_Campaign activity) { this.activity = activity; }
    @Override
    public void onShake(int count) {
        // Any exception is printed rather than rethrown; one thrown by the first handler also
        // skips the second handler.
        try {
            if (activity.v1CampaignHandler != null && activity.v1CampaignHandler.item.shakeAction) {
                activity.v1CampaignHandler.performAction();
            }

            if (activity.campaignHandler != null && activity.campaignHandler.adData.shakeAction) {
                activity.campaignHandler.onActionClick();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
