/*
 * Startup job that brings push and registration state up to date. If notifications are on,
 * handleWork starts the push service. It then creates notification channels and forces
 * registration when no zid is stored, before checking for an app version change. Next it syncs
 * campaigns when inside the allowed window, connected, and the last sync is old enough. Finally it
 * sends a GCM update if registered but not yet updated. Failures in registration and the version
 * check are caught locally; any other exception ends the run in the outer catch.
 */
package com.ralravel.services;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.activity.k_2;

import ads.inmobi.HttpRequestHelper.ResponseCallback;
import player.model.RequestType;
import app.prefs.AppPrefs;
import app.push.ServiceStartTask;
import app.registration.RegistrationTask;
import app.util.ApiClient;
import app.util.CampaignManager;
import app.util.DebugLogger;
import app.util.DeviceInfo;
import app.util.NotificationChannels;
import app.util.WorkScheduler;

import u2.CampaignWorkService;

public class StartUp extends CampaignWorkService
{
    /**
     * Compares the current app version with the one stored under appversion. On a change, and only
     * with a stored zid, it sends an UPGRADE request, and a valid JSON reply is handed to a
     * RegistrationTask on a new thread.
     */
    public static void checkAppVersion(Context context)
    {
        try
        {
            String appVersion = DeviceInfo.getAppVersion(context);
            SharedPreferences preferences = AppPrefs.getInstance(context).prefs;
            String string;
            // Missing prefs, a missing key, or a null or empty stored value all fall back to the
            // current version, so no change is detected.
            if(preferences == null || (string = preferences.getString("appversion", DeviceInfo.getAppVersion(context))) == null || string.length() == 0)
            {
                string = DeviceInfo.getAppVersion(context);
            }
            if(!TextUtils.equals(appVersion, string))
            {
                DebugLogger.log(context, "Application version change detected");
                if(!TextUtils.isEmpty(AppPrefs.getInstance(context).getZid()))
                {
                    ApiClient messageManager = new ApiClient(context);
                    RequestType requestType = RequestType.UPGRADE;
                    messageManager.send(requestType, new ResponseCallback()
                    {
                        @Override
                        public void onSuccess(String response)
                        {
                            try
                            {
                                System.out.println("Upgrade Success");
                                if(!TextUtils.isEmpty(response))
                                {
                                    if(DeviceInfo.isValidJson(response))
                                    {
                                        // Empty or non-JSON responses are ignored.
                                        new Thread(new RegistrationTask(context, response)).start();
                                    }
                                }
                            }
                            catch(Exception e)
                            {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(String error)
                        {
                            try
                            {
                                System.out.println("Upgrade Failure");
                            }
                            catch(Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void handleWork(Intent intent)
    {
        try
        {
            Context applicationContext = getApplicationContext();
            if(intent != null)
            {
                intent.getBooleanExtra("isfromRestart", false);
            }
            AppPrefs prefs = AppPrefs.getInstance(applicationContext);
            if(prefs.isNotifEnabled())
            {
                CampaignManager.getInstance(applicationContext);
                WorkScheduler.startPushService(applicationContext);
            }
            NotificationChannels.createNotificationChannels(getApplicationContext());
            try
            {
                // No zid means unregistered, so registration runs now on a named thread and is
                // also scheduled as work.
                if(TextUtils.isEmpty(prefs.getZid()))
                {
                    Thread thread = new Thread(new ServiceStartTask(applicationContext));
                    thread.setName("ForceRegister");
                    thread.start();
                    WorkScheduler.startRegistrationWork(applicationContext);
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            // Runs on every start; the upgrade call inside it still requires a zid.
            checkAppVersion(applicationContext);
            DebugLogger.log(applicationContext, "check Sync");
            if(!CloseEndCampaigns.isOutsideWindow(prefs) && k_2.isConnected(applicationContext))
            {
                long lastSyncTime = prefs.getLastSyncTime();
                // 450000 ms is 7.5 minutes. A last-sync time of zero means never synced, so the
                // sync runs at once.
                if(lastSyncTime == 0 || System.currentTimeMillis() - prefs.getLastSyncTime() >= 450000)
                {
                    // Stamped before the sync call, so a failed sync still waits out the interval.
                    prefs.setLastSyncTimeValue(System.currentTimeMillis());
                    ApiClient.syncCampaigns(applicationContext);
                }
            }
            // Only registered clients whose GCM update flag is unset send the update.
            if(!TextUtils.isEmpty(prefs.getZid()) && !prefs.isGcmUpdate())
            {
                RegistrationTask.sendGcmUpdate(applicationContext, null);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
