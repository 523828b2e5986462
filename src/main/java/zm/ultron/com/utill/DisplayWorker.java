/*
 * Runs as a WorkManager job that takes a campaign JSON string from its input data and routes it to
 * display. When the is_d_display flag is set, it parses the campaign itself, decides whether the
 * app counts as foreground, and picks an in-app message, PushDispatcher2 or PushRouter by display
 * type. Otherwise it hands the JSON to CampaignHandler.handleCampaign. The job reports success in
 * every case; failures are only printed or logged.
 */
package zm.ultron.com.utill;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.campaign.CampaignHandler;
import app.campaign.InAppMessage;
import app.campaign.PushDispatcher2;
import app.campaign.PushRouter;
import app.intents.CampaignParser;
import app.lifecycle.ActivityLifecycleListener;
import app.prefs.AppPrefs;
import app.util.CampaignUtils;
import app.util.DebugLogger;
import app.util.DeviceInfo;

import com.ralravel.services.PreDownload;

import model.PushMessage;

import java.util.List;

import org.json.JSONObject;

public class DisplayWorker extends Worker {

    public DisplayWorker(Context context,
                         WorkerParameters params) {
        super(context, params);
    }

    @Override
    public ListenableWorker.Result doWork() {
        Data data = getInputData();
        // Defaults used when a key is absent: no direct display, and an empty campaign, which
        // skips all processing.
        boolean isDDisplay = false;
        String camp = "";
        if (data != null) {
            try {
                if (data.getString("camp") != null)
                    camp = data.getString("camp");

                // Read from the raw key-value map with an instanceof check, so a missing or
                // non-boolean value leaves the flag false.
                Object dDis = data.getKeyValueMap().get("is_d_display");
                if (dDis instanceof Boolean) {
                    isDDisplay = (boolean) dDis;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(camp)) {
                DebugLogger.log(getApplicationContext(), "Start processing campaign display");
                if (!TextUtils.isEmpty(camp)) {
                    // Strings that fail the JSON check are dropped without any log entry.
                    if (DeviceInfo.isValidJson(camp)) {
                        if (isDDisplay) {
                            ProcessAppActivationPush(getApplicationContext(), camp);
                        } else {
                            CampaignHandler.handleCampaign(getApplicationContext(), camp, false);
                        }
                    }
                }
            }
        }
        // Success is returned even when nothing was shown, so WorkManager does not retry this job.
        return ListenableWorker.Result.success();
    }

    /**
     * Parses the campaign, sets the app locale from its language, then chooses a display path. Any
     * exception, including malformed JSON, is printed and the campaign is dropped.
     */
    private void ProcessAppActivationPush(Context context, String aps) {
        System.out.println("ProcessDirectPush called");
        JSONObject jsonBase;
        AppPrefs appPrefs;
        String campId = null;
        try {
            jsonBase = new JSONObject(aps);
            String lang = "";
            campId = CampaignParser.getCampaignId(jsonBase);
            appPrefs = AppPrefs.getInstance(context);
            lang = CampaignParser.getLanguage(jsonBase);
            CampaignUtils.setAppLocale(context, lang);


            // When the lifecycle listener has not been registered, the app is treated as
            // foreground.
            boolean isAppInForeground = true;
            boolean isRegistered;
            try {
                SharedPreferences preferences = appPrefs.prefs;
                if (preferences != null) {
                    isRegistered = preferences.getBoolean("lifeCycleListenerRegistered", false);
                } else {
                    isRegistered = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                isRegistered = false;
            }

            // With the listener registered, the app counts as foreground only while at least one
            // activity is listed as active.
            if (isRegistered) {
                List<String> activities = ActivityLifecycleListener.activeActivities;
                isAppInForeground = activities != null && !activities.isEmpty();
                androidx.compose.animation.core.a_2.log("APP IS IN :" + isAppInForeground);
                // A foreground state older than one hour counts as background
                if (isAppInForeground && appPrefs.getLastCampaignDisplayTime() > 0
                        && System.currentTimeMillis()
                        - appPrefs.getLastCampaignDisplayTime() >= 60 * 60 * 1000) {
                    isAppInForeground = false;
                }
            }

            try {
                // A numeric campaign id is stored directly as the shared retryCount; a non-numeric
                // one increments it instead. For example, id "42" sets it to 42, and an id "abc"
                // processed next gives 43.
                CampaignHandler.retryCount = Integer.valueOf(campId);
            } catch (NumberFormatException e) {
                CampaignHandler.retryCount++;
            }

            PushMessage pushMessage = PreDownload.buildPushInfo(context, aps, false);
            // When buildPushInfo yields null, the campaign is logged and dropped.
            if (pushMessage == null) {
                DebugLogger.log(context, "Model class is null :");
                return;
            }

            // Order matters: type S always goes in-app; type N, or any type while in the
            // background, goes to PushDispatcher2; type A reaches PushRouter only in the
            // foreground. A foreground campaign matching none of these shows nothing.
            if (CampaignUtils.isTypeS(pushMessage.displayType)) {
                new InAppMessage(context, jsonBase.toString(), pushMessage);
            } else if (CampaignUtils.isTypeN(pushMessage.displayType)
                    || !isAppInForeground) {
                new PushDispatcher2(context, aps, pushMessage, CampaignHandler.retryCount);
            } else if (CampaignUtils.isTypeA(pushMessage.displayType)) {
                new PushRouter(context, aps, pushMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
