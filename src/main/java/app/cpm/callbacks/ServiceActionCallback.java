/*
 * Sets the SMS, push, call and email notification switches on the service-action screen from a
 * JSON response. onResponse dismisses the progress dialog, then sets each switch whose key is
 * present. onError sends the error through RequestErrors.closeAndGetCode and follows the same
 * branches as the account-manager callback.
 */
package app.cpm.callbacks;

import androidx.activity.RequestErrors;
import androidx.activity.ErrorResponses;

import com.androidnetworking.error.ANError;

import org.json.JSONException;
import org.json.JSONObject;

import network.JsonObjectCallback;
import tz.co.vodacom.myvodacomappandroid.cpm.CPMServiceActionActivity;

public class ServiceActionCallback implements JsonObjectCallback {

    /**
     * Screen whose progressDialog and binding switches this callback drives.
     */
    public final CPMServiceActionActivity activity;

    public ServiceActionCallback(CPMServiceActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.progressDialog.dismiss();
        response.toString();
        try{
            // An absent key leaves that switch as it was. A present value that is neither a
            // boolean nor a "true"/"false" string makes getBoolean throw.
            if(response.has("receiveSms")){
                activity.binding.smsSwitch.setChecked(response.getBoolean("receiveSms"));
            }
            if(response.has("receivePush")){
                activity.binding.pushSwitch.setChecked(response.getBoolean("receivePush"));
            }
            if(response.has("receiveCall")){
                activity.binding.callSwitch.setChecked(response.getBoolean("receiveCall"));
            }
            if(response.has("receiveEmail")){
                activity.binding.emailSwitch.setChecked(response.getBoolean("receiveEmail"));
            }
        }catch(JSONException e){
            // That throw skips the remaining switches, while switches set earlier keep their new
            // state.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(ANError anError) {
        // A zero result from RequestErrors.closeAndGetCode ends handling. 401 and 501 throw before ErrorResponses.log is reached.
        if (RequestErrors.closeAndGetCode(activity.progressDialog, anError) == 0) {
            anError.getErrorDetail();
        } else {
            if(anError.getErrorCode() == 401 || anError.getErrorCode() == 501){
                // An expired CPM session does not get here: RequestErrors.closeAndGetCode opens the PIN login and gives 0.
                throw new NullPointerException();
            }
            ErrorResponses.log(anError);
        };
    }
}
