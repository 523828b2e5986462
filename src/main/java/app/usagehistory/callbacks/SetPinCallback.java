/*
 * Handles the reply to setting a new PIN on the set-PIN screen. onError forwards the screen's
 * progressDialog and the error to RequestErrors.closeAndGetCode and logs the error when the result
 * is nonzero. onSuccess dismisses the dialog and then opens the detailed data usage screen when
 * the body has primary. Otherwise, if the body has message, it shows the message text for the
 * user's language.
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
import tz.co.vodacom.myvodacomappandroid.usagehistory.UsageHistoryDataListDetailed;
import tz.co.vodacom.myvodacomappandroid.usagehistory.UsageHistorySetPinActivity;

public class SetPinCallback implements JsonObjectCallback {

    /**
     * Set-PIN screen providing progressDialog and the Context for the next activity.
     */
    private final UsageHistorySetPinActivity activity;

    public SetPinCallback(UsageHistorySetPinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ANError anError) {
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

            // Only one branch runs. If primary is present, any message in the same body is
            // ignored.
            if (response.has("primary")) {
                activity.startActivity(new Intent(activity, UsageHistoryDataListDetailed.class));
            } else if (response.has("message")) {
                // The text is taken from message.language under the upper-cased language
                // preference, which defaults to "SW". A missing key throws JSONException and
                // nothing appears.
                AppUtils.showErrorMessage(activity, response.getJSONObject("message").getJSONObject("language").getString(AppUtils.getPreference(activity, "language", "sw").toUpperCase()));
            }
        } catch (JSONException e) {
        }
    }
}
