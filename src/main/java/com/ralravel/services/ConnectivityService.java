/*
 * Checks the active network on each start command. When the device is connected, one with no
 * stored zid calls ApiClient.register, and otherwise the pending-campaign check is enqueued.
 * Either way the service stops itself and asks not to be restarted.
 */
package com.ralravel.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.text.TextUtils;

import app.prefs.AppPrefs;
import app.util.ApiClient;
import app.util.CampaignManager;
import campaign.CampaignProcessor;

/**
 * Started on each connectivity change: once the device is online, an unregistered device
 * registers, and a registered one checks its pending campaigns.
 */
public class ConnectivityService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Context context = getApplicationContext();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when no network is up, so an offline start only stops the
        // service.
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        if (network != null && network.isConnected()) {
            if (TextUtils.isEmpty(AppPrefs.getInstance(context).getZid())) {
                ApiClient.register(context);
            } else {
                ((CampaignProcessor) CampaignManager.getInstance(context)).onProcessCheck();
            }
        }
        // Stopping by startId leaves the service running if a newer start command arrived in the
        // meantime.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
