/*
 * Handles the reply to a PIN change request from the change-PIN screen. onError passes the
 * screen's progress dialog and the error to RequestErrors.closeAndGetCode and logs through
 * ErrorResponses when the result is nonzero. onSuccess dismisses the dialog and, when the body has
 * a message object, shows its text for the user's language. It starts no other screen.
 */
package app.usagehistory.callbacks;

import androidx.activity.RequestErrors;
import androidx.activity.ErrorResponses;

import com.androidnetworking.error.ANError;

import org.json.JSONException;
import org.json.JSONObject;

import network.JsonObjectCallback;

import app.ui2.AppUtils;
import tz.co.vodacom.myvodacomappandroid.usagehistory.UsageHistoryChangePinActivity;

public class ChangePinCallback implements JsonObjectCallback {

    private final UsageHistoryChangePinActivity activity;

    public ChangePinCallback(UsageHistoryChangePinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ANError anError) {
        // Nonzero results go to logging; a zero result only reads the error detail.
        if (RequestErrors.closeAndGetCode(activity.progressDialog, anError) != 0) {
            if (anError.getErrorCode() == 401) {

            } else {

            }

            ErrorResponses.log(anError);
        } else {
            anError.getErrorDetail();
        }
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            activity.progressDialog.dismiss();
            response.toString();

            if (response.has("message")) {
                // The key is the language preference upper-cased, with "sw" as fallback, so "SW"
                // by default.
                AppUtils.showErrorMessage(activity, response.getJSONObject("message").getJSONObject("language").getString(AppUtils.getPreference(activity, "language", "sw").toUpperCase()));
            }
        } catch (JSONException e) {
        }
    }

}
