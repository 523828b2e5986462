/*
 * Holds the OtpPageActivity as an SmsBroadcastReceiver.SmsCallback and declares no methods of its
 * own.
 */
package app.callbacks2;

import tz.co.vodacom.myvodacomappandroid.OtpPageActivity;
import tz.co.vodacom.myvodacomappandroid.heplers.SmsBroadcastReceiver;

public class OtpSmsListener implements SmsBroadcastReceiver.SmsCallback {

    public final OtpPageActivity activity;

    public OtpSmsListener(OtpPageActivity activity) {
        this.activity = activity;
    }
}
