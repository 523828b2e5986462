package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import ads.inmobi.HttpRequestHelper.ResponseCallback;
import app.prefs.AppPrefs;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import player.model.RequestType;
import tz.co.vodacom.myvodacomappandroid.heplers.Constant;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends one request of the campaign layer to the campaign server. The body is a JSON object with
 * the request code ("rt"), the device (zid, package, enterprise id) and the request's own fields;
 * the callback gets the reply body on the main thread. A registration also carries the device's
 * message key, with which the server encrypts the campaigns it pushes.
 */
public class ApiClient {
    /** The setting (a Java system property) that names the registration URL. */
    public static final String REGISTRATION_URL = "app.campaignUrl";
    public static final OkHttpClient client = new OkHttpClient();

    public final Context context;
    public HashMap<String, String> params = new HashMap<>();
    /** A JSON body of its own, sent under "data" (point and log reports). */
    public JSONObject payload;
    public String param;
    public String campaignId;

    public ApiClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The registration URL the app is set to: the setting, else the campaign path of the base URL. */
    public static String registrationUrl() {
        return System.getProperty(REGISTRATION_URL, Constant.getBaseUrl() + "campaign/REGME");
    }

    /** Registers the device; the reply's configuration is stored by RegistrationTask. */
    public static void register(final Context context) {
        new ApiClient(context).send(RequestType.REGISTER, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                new Thread(new app.registration.RegistrationTask(context, response)).start();
            }

            @Override
            public void onFailure(String errorMsg) {
                DebugLogger.log(context, "Registration failed :" + errorMsg);
            }
        });
    }

    /**
     * Fetches the subscriber's live campaigns and hands each one to the campaign processor; the
     * ids of the campaigns the device holds go with the request, so the server leaves them out.
     */
    public static void syncCampaigns(final Context context) {
        ApiClient client = new ApiClient(context);
        JSONArray held = new JSONArray();
        app.storage.PushDatabase database = app.storage.PushDatabase.getInstance(context);
        database.openDatabase();
        database.fillCampaignIds(held);
        database.closeDatabase();
        try {
            client.payload = new JSONObject().put("ids", held);
        } catch (Exception e) {
            e.printStackTrace();
        }
        client.send(RequestType.SYNC, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONArray campaigns = new JSONObject(response).optJSONArray("campaigns");
                    for (int i = 0; campaigns != null && i < campaigns.length(); i++) {
                        campaign.CampaignProcessor.create(context).processCampaign(campaigns.getJSONObject(i).toString(), false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                DebugLogger.log(context, "Sync failed :" + errorMsg);
            }
        });
    }

    /**
     * Sends the campaign log rows that are due (ended campaigns, or ones with an action) in one
     * batch once CampaignOverlay.buildPayload lets it go; the server's acknowledgement removes
     * them, a failure keeps them for the next run.
     */
    public static void sendCampaignLogs(final Context context) {
        try {
            app.report.ImmediateReport report = CampaignOverlay.buildPayload(context, new ReportPreferences(context));
            if (report == null || report.events.length() == 0) return;
            ApiClient client = new ApiClient(context);
            client.payload = new JSONObject().put("logs", report.events);
            client.send(RequestType.SEND_CAMPAIGN_LOG, new CampaignLogListener(context, report));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The URL that a request of this type goes to; the registration URL serves all others. */
    public String url(RequestType type) {
        AppPrefs prefs = AppPrefs.getInstance(context);
        String url = null;
        switch (type) {
            case REGISTER: url = registrationUrl(); break;
            case PING: url = prefs.getPingActiveUrl(); break;
            case IMMEDIATE_REPORT: url = prefs.getImmediateUrl(); break;
            case SYNC: url = prefs.getCampaignListUrl(); break;
            case SEND_CAMPAIGN_LOG: url = prefs.getReportUrl(); break;
            case POI: url = prefs.getPointRedeemUrl(); break;
            default: break;
        }
        if (TextUtils.isEmpty(url)) url = prefs.getHttpUrl();
        return TextUtils.isEmpty(url) ? registrationUrl() : url;
    }

    public void send(final RequestType type, final ResponseCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        try {
            AppPrefs prefs = AppPrefs.getInstance(context);
            JSONObject body = new JSONObject();
            body.put("rt", type.getCode());
            body.put("zid", prefs.getZid());
            body.put("pkg", context.getPackageName());
            body.put("eid", prefs.getEnterpriseId());
            body.put("token", prefs.getAppGcmId());
            if (type == RequestType.REGISTER) body.put("key", prefs.prefs.getString(security.StringCipherImpl.KEY, ""));
            if (params != null) for (Map.Entry<String, String> e : params.entrySet()) body.put(e.getKey(), e.getValue());
            if (payload != null) body.put("data", payload);
            if (!TextUtils.isEmpty(param)) body.put("param", param);
            if (!TextUtils.isEmpty(campaignId)) body.put("id", campaignId);
            Request request = new Request.Builder().url(url(type))
                    .post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), body.toString())).build();
            DebugLogger.log(context, "Request " + type + " sent");
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (callback != null) main.post(() -> callback.onFailure(String.valueOf(e.getMessage())));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String text;
                    final boolean ok;
                    try {
                        text = response.body() == null ? "" : response.body().string();
                        ok = response.isSuccessful();
                    } catch (IOException e) {
                        if (callback != null) main.post(() -> callback.onFailure(String.valueOf(e.getMessage())));
                        return;
                    } finally {
                        response.close();
                    }
                    if (callback != null) main.post(() -> {
                        if (ok) callback.onSuccess(text);
                        else callback.onFailure(text);
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) main.post(() -> callback.onFailure(String.valueOf(e.getMessage())));
        }
    }
}
