/*
 * Handles the reply for the detailed calls usage screen with the same routing as the calls list.
 * It shows a localized message, sends a "Not Set" PIN state to setup, and sends other states to
 * PIN entry with page "airtime". onError forwards the screen's progressDialog and the error to
 * RequestErrors.closeAndGetCode. Only a nonzero result leads to status handling and logging, where
 * a 400 status opens PIN setup.
 */
package app.usagehistory.callbacks;

import android.content.Intent;

import androidx.activity.RequestErrors;
import androidx.activity.ErrorResponses;

import com.androidnetworking.error.ANError;

import org.json.JSONException;
import org.json.JSONObject;

import network.JsonObjectCallback;

import app.ui2.AppUtils;
import tz.co.vodacom.myvodacomappandroid.usagehistory.UsageHistoryCallsListDetailed;
import tz.co.vodacom.myvodacomappandroid.usagehistory.UsageHistoryEnterPinActivity;
import tz.co.vodacom.myvodacomappandroid.usagehistory.UsageHistorySetPinActivity;

public class CallsListDetailedCallback implements JsonObjectCallback {

    /**
     * Detailed calls screen that owns the progressDialog and launches each follow-up screen.
     */
    private final UsageHistoryCallsListDetailed detailed;

    public CallsListDetailedCallback(UsageHistoryCallsListDetailed detailed) {
        this.detailed = detailed;
    }

    @Override
    public void onError(ANError anError) {
        // A zero result skips the status checks and the logging and goes straight to reading the
        // error detail.
        if (RequestErrors.closeAndGetCode(detailed.progressDialog, anError) != 0) {
            if (anError.getErrorCode() == 401) {

            } else if (anError.getErrorCode() == 501) {

            } else if (anError.getErrorCode() == 400) {
                detailed.startActivity(new Intent(detailed, UsageHistorySetPinActivity.class));
            }

            ErrorResponses.log(anError);
        } else {
            anError.getErrorDetail();
        }
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            detailed.progressDialog.dismiss();
            response.toString();

            // The "airtime" extra makes EnterPinCallback route a verified PIN back to the calls
            // detail screen. Because a plain-string message also passes has("message") below,
            // getJSONObject then throws and the catch ends the method.
            if (response.optString("message").equals("Pin is set")) {
                detailed.startActivity(new Intent(detailed, UsageHistoryEnterPinActivity.class).putExtra("page", "airtime"));
            }

            if (response.has("message")) {
                // Example: a stored language of "en" selects message.language.EN. With no stored
                // value, "sw" is passed as the fallback and the key is "SW".
                AppUtils.showErrorMessage(detailed, response.getJSONObject("message").getJSONObject("language").getString(AppUtils.getPreference(detailed, "language", "sw").toUpperCase()));
            } else if (response.has("response")) {
                if (response.getString("response").equals("Not Set")) {
                    //takes to pin set up page
                    detailed.startActivity(new Intent(detailed, UsageHistorySetPinActivity.class));
                } else {
                    //takes to enter pin
                    detailed.startActivity(new Intent(detailed, UsageHistoryEnterPinActivity.class).putExtra("page", "airtime"));
                }
            }
        } catch (JSONException e) {
        }
    }
}
