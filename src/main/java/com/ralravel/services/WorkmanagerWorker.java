/*
 * WorkManager job for registered users with notifications on. It does its work at most once per
 * minimum gap: it syncs campaigns when inside the allowed window and 30 minutes have passed, and
 * it asks the campaign processor to check when the activity is recorded as destroyed. It reports
 * success every time, even after a caught exception.
 */
package com.ralravel.services;

import android.content.Context;
import android.text.TextUtils;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.prefs.AppPrefs;
import screenlock.ScreenReceiverConstants;
import app.util.ApiClient;
import app.util.CampaignManager;
import campaign.CampaignProcessor;
import app.util.DebugLogger;

public class WorkmanagerWorker extends Worker
{
    public WorkmanagerWorker(Context context, WorkerParameters workerParams)
    {
        super(context, workerParams);
    }

    @Override // androidx.work.Worker
    public ListenableWorker.Result doWork()
    {
        try
        {
            Context applicationContext = getApplicationContext();
            AppPrefs instance = AppPrefs.getInstance(applicationContext);
            if(!TextUtils.isEmpty(instance.getZid()))
            {
                // The gap comes from minGapptime, defaulting to 900000 ms (15 minutes) when prefs
                // or the key are missing.
                if(instance.isNotifEnabled() && System.currentTimeMillis() - instance.getLastPTime() >= (instance.prefs != null ? instance.prefs.getLong("minGapptime", 900000) : 900000))
                {
                    // Stamped before the work runs, so a run that throws still counts toward the
                    // gap.
                    instance.setLastPTime(System.currentTimeMillis());
                    AppPrefs.getInstance(applicationContext).setCanClearDir(true);
                    int checkInternet = ScreenReceiverConstants.NONE;
                    // 1800000 ms is 30 minutes; a last-sync time of zero forces an immediate sync.
                    if(!CloseEndCampaigns.isOutsideWindow(instance) && (instance.getLastSyncTime() == 0 || System.currentTimeMillis() - instance.getLastSyncTime() >= 1800000))
                    {
                        instance.setLastSyncTimeValue(System.currentTimeMillis());
                        ApiClient.syncCampaigns(applicationContext);
                    }
                    if(instance.prefs != null ? instance.prefs.getBoolean("isActivityDestroyed", false) : false)
                    {
                        CampaignProcessor processor = (CampaignProcessor)CampaignManager.getInstance(getApplicationContext());
                        processor.onProcessCheck();
                    }
                }
            }
            DebugLogger.log(applicationContext, "WorkManager doWork() method called");
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return new ListenableWorker.Result.Success();
    }
}
