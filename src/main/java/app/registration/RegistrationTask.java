package app.registration;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import ads.inmobi.HttpRequestHelper.ResponseCallback;
import app.prefs.AppPrefs;
import app.util.ApiClient;
import app.util.DebugLogger;
import campaign.CampaignProcessor;
import player.model.RequestType;

/**
 * Stores the configuration that the campaign server answers a registration or upgrade with: the
 * subscriber id and the URLs of the other requests.
 */
public class RegistrationTask implements Runnable {
    public final Context context;
    public final String response;

    public RegistrationTask(Context context, String response) {
        this.context = context.getApplicationContext();
        this.response = response;
    }

    @Override
    public void run() {
        try {
            JSONObject config = new JSONObject(response);
            AppPrefs prefs = AppPrefs.getInstance(context);
            prefs.setZid(config.optString("zid"));
            prefs.setPingActiveUrl(config.optString("ping"));
            prefs.setImmediateUrl(config.optString("report"));
            prefs.setCampaignListUrl(config.optString("sync"));
            prefs.setRegHitTime(System.currentTimeMillis());
            DebugLogger.log(context, "Registered :" + prefs.getZid());
            if (!TextUtils.isEmpty(prefs.getZid()) && !prefs.isGcmUpdate()) sendGcmUpdate(context, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Sends the messaging token of a registered device; the flag is set once the server has it. */
    public static void sendGcmUpdate(final Context context, final ResponseCallback callback) {
        final AppPrefs prefs = AppPrefs.getInstance(context);
        if (TextUtils.isEmpty(prefs.getZid()) || TextUtils.isEmpty(prefs.getAppGcmId())) return;
        new ApiClient(context).send(RequestType.GCM_UPDATE, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                prefs.setGcmUpdate(true);
                if (callback != null) callback.onSuccess(response);
            }

            @Override
            public void onFailure(String errorMsg) {
                if (callback != null) callback.onFailure(errorMsg);
            }
        });
    }

    /** Fetches the campaign that a short push message names by id and processes it. */
    public static void fetchGcmMessage(final Context context, String id) {
        ApiClient client = new ApiClient(context);
        client.campaignId = id;
        client.send(RequestType.GCM_FETCH, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                CampaignProcessor.create(context).processCampaign(response, false);
            }

            @Override
            public void onFailure(String errorMsg) {
                DebugLogger.log(context, "Campaign fetch failed :" + errorMsg);
            }
        });
    }
}
