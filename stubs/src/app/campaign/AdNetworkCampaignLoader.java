// Stand-in for the ad network's campaign loader (an ad SDK, not rebuilt): with no ad SDK no ad
// content comes back, so loading shows nothing and the failure is logged for the campaign.
package app.campaign;

import android.content.Context;

import app.util.DebugLogger;
import model.PushMessage;

public class AdNetworkCampaignLoader {

    public final Context context;
    public final PushMessage message;

    public AdNetworkCampaignLoader(Context context, PushMessage message) {
        this.context = context;
        this.message = message;
    }

    public void loadAdContent() {
        DebugLogger.log(context, "No ad content for " + message.adNetwork + " " + message.adUnitId);
    }
}
