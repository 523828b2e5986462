/*
 * Wraps an entered one-time code with the peer number fixed at construction into a JSON object
 * with keys peerMsisdn and otp. That object is passed to CPMAccountManagerActivity.submitPeerOtp.
 */
package app.cpm.callbacks;

import org.json.JSONException;
import org.json.JSONObject;

import callbacks.PinListener;
import tz.co.vodacom.myvodacomappandroid.cpm.CPMAccountManagerActivity;

public class PeerOtpCallback implements PinListener {

    public final CPMAccountManagerActivity activity;
    public final String peerMsisdn;

    public PeerOtpCallback(CPMAccountManagerActivity activity, String peerMsisdn) {
        this.activity = activity;
        this.peerMsisdn = peerMsisdn;
    }

    @Override
    public void onPinEntered(String pin) {
        // Unlike LoginPinCallback, no length check runs here, so any entered code, even an empty
        // one, is submitted.
        try{
            final JSONObject request = new JSONObject();
            request.put("peerMsisdn", peerMsisdn);
            request.put("otp", pin);
            activity.submitPeerOtp(request);
        }catch(JSONException e){ }
    }
}
