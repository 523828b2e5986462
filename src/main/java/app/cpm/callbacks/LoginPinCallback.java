/*
 * Turns an entered PIN into a login request. The msisdn comes from the request given at
 * construction and is paired with the PIN in a new object, which goes to CPMLoginActivity.login.
 * PINs shorter than four characters show an error instead.
 */
package app.cpm.callbacks;

import app.ui2.AppUtils;

import com.vodacom.tz.R;

import org.json.JSONException;
import org.json.JSONObject;

import callbacks.PinListener;
import tz.co.vodacom.myvodacomappandroid.cpm.CPMLoginActivity;

public class LoginPinCallback implements PinListener {

    public final CPMLoginActivity activity;
    public final JSONObject request;

    public LoginPinCallback(CPMLoginActivity activity, JSONObject request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onPinEntered(String pin) {
        // Only length is checked. For example, "123" shows invalid_pin and no login runs, while
        // any four characters pass.
        if(pin.length() < 4){
            AppUtils.showErrorMessage(activity, activity.getString(R.string.invalid_pin));
        }else{
            try{
                final JSONObject otpRequest = new JSONObject();
                // If request has no msisdn, getString throws and the empty catch drops the attempt
                // without showing a message.
                otpRequest.put("msisdn", request.getString("msisdn"));
                otpRequest.put("pin", pin);
                activity.login(otpRequest);
            }catch (JSONException e){}
        }
    }
}
