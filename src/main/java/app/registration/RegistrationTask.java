package app.registration;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ads.inmobi.HttpRequestHelper.ResponseCallback;
import app.prefs.AppPrefs;
import app.storage.LogDatabase;
import app.util.ApiClient;
import app.util.DebugLogger;
import campaign.CampaignProcessor;
import player.model.RequestType;

/**
 * Stores the configuration that the campaign server answers a registration or upgrade with: the
 * subscriber id, the URLs of the other requests and the points of interest.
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
            prefs.setBaseUrl(config.optString("base"));
            prefs.setCampaignListUrl(config.optString("sync"));
            prefs.setReportUrl(config.optString("logs"));
            prefs.setPointRedeemUrl(config.optString("poi"));
            savePois(config.optJSONArray("pois"));
            prefs.setRegHitTime(System.currentTimeMillis());
            DebugLogger.log(context, "Registered :" + prefs.getZid());
            if (!TextUtils.isEmpty(prefs.getZid()) && !prefs.isGcmUpdate()) sendGcmUpdate(context, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the points of interest of the location campaigns: each with its point id, campaign
     * id, cell, latitude, longitude, range in meters and its window "st" to "et" in seconds.
     */
    void savePois(JSONArray pois) throws JSONException {
        if (pois == null) return;
        LogDatabase database = LogDatabase.getInstance(context);
        database.openDatabase();
        try {
            // The server's list replaces the stored one.
            database.deleteAllPois();
            for (int i = 0; i < pois.length(); i++) {
                JSONObject poi = pois.getJSONObject(i);
                database.saveLogPoi(poi.getString("id"), poi.getString("cid"), poi.optString("cell"), poi.getString("lat"),
                        poi.getString("lng"), poi.getString("range"), poi.getString("st"), poi.getString("et"));
            }
        } finally {
            database.close();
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
