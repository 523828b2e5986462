/*
 * Fills the account-manager screen from a JSON profile response and handles that request's errors.
 * onResponse first dismisses the activity's progress dialog, then copies names, msisdn and email
 * into the bound views. onError passes the error to RequestErrors.closeAndGetCode and branches on
 * the code it returns. Both handlers use the activity's progressDialog, and onResponse also uses
 * its binding, so these must be set before the request completes.
 */
package app.cpm.callbacks;

import androidx.activity.RequestErrors;
import androidx.activity.ErrorResponses;

import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import org.json.JSONException;
import org.json.JSONObject;

import network.JsonObjectCallback;
import tz.co.vodacom.myvodacomappandroid.cpm.CPMAccountManagerActivity;

public class CpmAccountManagerCallback implements JsonObjectCallback {

    /**
     * Screen whose progressDialog both handlers use and whose binding views onResponse updates.
     */
    public final CPMAccountManagerActivity activity;

    public CpmAccountManagerCallback(CPMAccountManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        // Dismissed before any parsing, so the dialog closes even when a field read throws.
        activity.progressDialog.dismiss();
        response.toString();
        try{
            // A missing names or msisdn key leaves that view unchanged.
            if(response.has("names")){
                activity.binding.namesText.setText(response.getString("names"));
            }
            if(response.has("msisdn")){
                activity.binding.msisdnText.setText(response.getString("msisdn"));
            }
            // isNull is true both for an absent key and for JSON null. The edit label and icon are
            // therefore set only when email holds a real value.
            if(!response.isNull("email")){
                activity.binding.emailText.setText(response.getString("email"));
                activity.binding.emailActionText.setText(activity.getString(R.string.edit_email));
                activity.binding.emailActionIcon.setImageResource(R.mipmap.edit_email);
            }
        }catch(JSONException e){
            // A JSONException stops the remaining updates, but views already set keep their new
            // text.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(ANError anError) {
        // A zero result from RequestErrors.closeAndGetCode ends handling. Otherwise 401 and 501 throw before ErrorResponses.log runs.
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
