package tz.co.vodacom.myvodacomappandroid.heplers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.phone.SmsRetriever;

import app.callbacks2.OtpSmsListener;

/**
 * Receives the one-time code SMS broadcast that the OTP page listens for. Its consent intent is
 * started for the page's result 200, which hands back the message; the page then fills in the
 * code and submits it. Without a listener or a consent intent the broadcast is ignored.
 */
public class SmsBroadcastReceiver extends BroadcastReceiver {

    public static SmsCallback listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null || !SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction()))
            return;
        Intent consentIntent = intent.getParcelableExtra(SmsRetriever.EXTRA_CONSENT_INTENT);
        if (consentIntent != null)
            ((OtpSmsListener) listener).activity.startActivityForResult(consentIntent, 200);
    }

    /**
     * The page that a received code goes to.
     */
    public interface SmsCallback {
    }
}
