/*
 * Passes the base push service's device events to the campaign layer. Start-up schedules the
 * periodic ProcessInvokerWorker run. Idle and active flip the static CampaignProcessor.idle flag,
 * which LockListenerService also writes. Battery, power and stop events are only logged.
 */
package com.ralravel.services;

import android.content.Intent;
import android.os.IBinder;

import app.push.PushService2;
import app.util.CampaignManager;
import app.util.DebugLogger;
import app.util.WorkScheduler;
import campaign.CampaignProcessor;

/**
 * The campaign layer's service before Android O: it starts the periodic work, and the device's
 * idle state decides which pending campaigns may show.
 */
public class PushService extends PushService2 {

    @Override
    public void onStartWork() {
        WorkScheduler.startProcessInvokerWork(getApplicationContext());
    }

    @Override
    public void onDeviceIdle() {
        // Only the flag is set here; no campaign check runs on going idle.
        CampaignProcessor.idle = true;
    }

    @Override
    public void onDeviceActive() {
        // The flag is cleared before the check, so the pending campaigns are weighed with the
        // device counted as active.
        CampaignProcessor.idle = false;
        ((CampaignProcessor) CampaignManager.getInstance(getApplicationContext())).onProcessCheck();
    }

    @Override
    public void onBatteryLow() {
        DebugLogger.log(getApplicationContext(), "Battery low");
    }

    @Override
    public void onBatteryOkay() {
        DebugLogger.log(getApplicationContext(), "Battery okay");
    }

    @Override
    public void onPowerConnectionChanged(boolean connected) {
        DebugLogger.log(getApplicationContext(), "Power connected :" + connected);
    }

    @Override
    public void onServiceStopping() {
        DebugLogger.log(getApplicationContext(), "Push service stopping");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
