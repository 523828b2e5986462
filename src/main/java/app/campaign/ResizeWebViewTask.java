package app.campaign;

import android.content.Context;
import android.content.Intent;

/** Opens a web campaign in the resizable web screen, with its url and campaign id. */
public class ResizeWebViewTask implements Runnable {

    public final Context context;
    public final String url;
    public final String campaignId;

    public ResizeWebViewTask(Context context, String url, String campaignId) {
        this.context = context;
        this.url = url;
        this.campaignId = campaignId;
    }

    @Override
    public void run() {
        CampaignDisplay.start(context, new Intent().setClassName(context, "zm.ultron.com.views.Activity_ResizeWebView")
                .putExtra("url", url).putExtra("id", campaignId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
