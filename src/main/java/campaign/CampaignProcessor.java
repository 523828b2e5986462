package campaign;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.JobIntentService;

import org.json.JSONObject;

import app.intents.CampaignParser;
import app.storage.PushDatabase;
import app.util.CampaignManager;
import app.util.DebugLogger;
import dispatch.CampaignDispatcher;

/**
 * Takes in the campaigns that arrive (push, sync, location): each is cached in the push database
 * and, when due, handed to the display receiver; one not yet due stays pending for SendPending.
 */
public class CampaignProcessor {
    /** Whether the device is idle: pending campaigns marked for idle display are then picked too. */
    public static boolean idle;

    public final Context context;

    public CampaignProcessor(Context context) {
        this.context = context.getApplicationContext();
    }

    public static CampaignProcessor create(Context context) {
        return (CampaignProcessor) CampaignManager.getInstance(context);
    }

    /** A campaign can be shown when it is a JSON object with an id and has not ended. */
    public static boolean canProcess(Context context, String payload) {
        try {
            JSONObject json = new JSONObject(payload);
            long now = System.currentTimeMillis() / 1000;
            return !TextUtils.isEmpty(CampaignParser.getCampaignId(json)) && CampaignParser.getEndTime(json) > now;
        } catch (Exception e) {
            return false;
        }
    }

    public void processCampaign(String payload, boolean isPoi) {
        try {
            JSONObject json = new JSONObject(payload);
            String id = CampaignParser.getCampaignId(json);
            long now = System.currentTimeMillis() / 1000;
            long start = CampaignParser.getStartTime(json);
            boolean due = start <= now && canProcess(context, payload);
            PushDatabase database = PushDatabase.getInstance(context);
            database.openDatabase();
            try {
                database.insertPush(id, payload, CampaignParser.getType(json), String.valueOf(start),
                        String.valueOf(CampaignParser.getEndTime(json)), 0, false);
                database.updatePushStatus(due ? "3" : "1", database.getPushCacheId(id));
                database.insertCampaign(id, String.valueOf(CampaignParser.getEndTime(json)));
            } finally {
                database.closeDatabase();
            }
            if (due) {
                CampaignDispatcher.getInstance(context).sendToReceiver(payload, true);
                DebugLogger.log(context, "Campaign sent for display :" + id);
            } else {
                DebugLogger.log(context, "Campaign kept pending :" + id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Runs the pending check: SendPending shows the first due campaign. */
    public void onProcessCheck() {
        ComponentName sendPending = new ComponentName(context, "com.ralravel.services.SendPending");
        JobIntentService.enqueueWork(context, sendPending, 568, new Intent().setComponent(sendPending));
    }
}
