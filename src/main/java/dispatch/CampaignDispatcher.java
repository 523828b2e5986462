/*
 * Keeps one dispatcher per process, built from the first context given, and sends each campaign
 * payload as a broadcast addressed to this app's own package.
 */
package dispatch;

import android.content.Context;
import android.content.Intent;

/** Hands a campaign to the app's display receiver (MReceiver) as a "custom" broadcast. */
public class CampaignDispatcher {
    public static CampaignDispatcher instance;
    public final Context context;

    public CampaignDispatcher(Context context) {
        // The application context is kept so the shared instance does not hold on to whichever
        // activity or service first asked for it.
        this.context = context.getApplicationContext();
    }

    public static synchronized CampaignDispatcher getInstance(Context context) {
        if (instance == null) instance = new CampaignDispatcher(context);
        return instance;
    }

    public void sendToReceiver(String payload, boolean isDDisplay) {
        Intent intent = new Intent("com.ralravel.ultron");
        // Setting the package limits delivery to receivers inside this app.
        intent.setPackage(context.getPackageName());
        intent.addCategory(context.getPackageName());
        intent.putExtra("ultron_type", "custom");
        intent.putExtra("mittopush", payload);
        intent.putExtra("is_d_display", isDDisplay);
        context.sendBroadcast(intent);
    }
}
