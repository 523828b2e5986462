package com.ralravel.services;

import android.content.Intent;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import app.prefs.AppPrefs;
import app.util.CampaignManager;
import app.util.DebugLogger;
import campaign.CampaignProcessor;

/**
 * Keeps the on-call flag from the phone state ("stat"): no campaign shows during a call, and when
 * the call ends the pending campaigns are checked.
 */
public class ReadPhoneState extends JobIntentService {
    @Override
    public void onHandleWork(@NonNull Intent intent) {
        String state = intent.getStringExtra("stat");
        if (state == null) return;
        AppPrefs prefs = AppPrefs.getInstance(getApplicationContext());
        boolean onCall = !TelephonyManager.EXTRA_STATE_IDLE.equals(state);
        boolean wasOnCall = prefs.isPhoneOnCall();
        prefs.setPhoneOnCall(onCall);
        DebugLogger.log(getApplicationContext(), "Phone state :" + state);
        if (wasOnCall && !onCall) {
            ((CampaignProcessor) CampaignManager.getInstance(getApplicationContext())).onProcessCheck();
        }
    }
}
