package com.ralravel.services;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import app.prefs.AppPrefs;
import app.util.CampaignManager;
import app.util.DebugLogger;
import campaign.CampaignProcessor;

/**
 * Screen off and on, forwarded by ScreenStateReceiver ("screenOff"): the device counts as idle
 * while the screen is off; when it comes back on, the pending campaigns are checked.
 */
public class LockListenerService extends JobIntentService {
    @Override
    public void onHandleWork(@NonNull Intent intent) {
        boolean screenOff = intent.getBooleanExtra("screenOff", false);
        AppPrefs prefs = AppPrefs.getInstance(getApplicationContext());
        CampaignProcessor.idle = screenOff;
        if (screenOff) {
            prefs.setPhoneLockTime(System.currentTimeMillis());
        } else {
            DebugLogger.log(getApplicationContext(), "Screen on after " + (System.currentTimeMillis() - prefs.getPhoneLockTime()) + " ms");
            ((CampaignProcessor) CampaignManager.getInstance(getApplicationContext())).onProcessCheck();
        }
    }
}
