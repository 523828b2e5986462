/*
 * Reacts to phone state broadcasts by forwarding the reported call state to the ReadPhoneState job
 * service, but only while SdkPreferences says the feature is enabled. Any exception raised while
 * handling is printed and kept inside onReceive.
 */
package com.ralravel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import androidx.core.app.JobIntentService;

import com.ralravel.services.ReadPhoneState;

import sdk.core.prefs.SdkPreferences;

/**
 * Phone state observer
 */
public class PhoneStateBroadcastReceiver extends BroadcastReceiver {


    /**
     * Receive broadcast info
     *
     * @param context current context
     * @param intent received broadcast
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        try {

            SdkPreferences preference = SdkPreferences.getInstance(context);
            // The preference check comes first, so when the setting is off the broadcast is
            // dropped before its extras are read.
            if (!preference.isEnabled()) {
                return;
            }
            if (intent != null && intent.getExtras() != null) {
                String state = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);
                // Broadcasts without an EXTRA_STATE value are ignored rather than queued with a
                // null state.
                if (state == null) return;
                // The state travels to the service under the extra key stat, and JobIntentService
                // expects the same job id for every enqueue of this service class.
                Intent mIntent = new Intent(context, ReadPhoneState.class)
                        .putExtra("stat", state);
                // 553 is the job id of the phone state service
                JobIntentService.enqueueWork(context, ReadPhoneState.class, 553, mIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
