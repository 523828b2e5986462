/*
 * Handles the network reply for the calls usage list screen and routes the user into PIN setup or
 * PIN entry. onError passes the screen's progress dialog and the error to
 * RequestErrors.closeAndGetCode. When that result is nonzero, a 400 status opens the PIN setup
 * screen and the error is logged. onSuccess dismisses the dialog and reads the JSON body: a
 * message object is shown in the user's language, a response of "Not Set" opens PIN setup, and any
 * other response opens PIN entry tagged with page "airtime".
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
import tz.co.vodacom.myvodacomappandroid.usagehistory.UsageHistoryCallsList;
import tz.co.vodacom.myvodacomappandroid.usagehistory.UsageHistoryEnterPinActivity;
import tz.co.vodacom.myvodacomappandroid.usagehistory.UsageHistorySetPinActivity;

public class CallsListCallback implements JsonObjectCallback {


    /**
     * Screen whose progressDialog is dismissed here; it also serves as the Context and launcher
     * for every Intent this callback starts.
     */
    private final UsageHistoryCallsList list;

    public CallsListCallback(UsageHistoryCallsList list) {
        this.list = list;
    }

    @Override
    public void onError(ANError anError) {
        if (RequestErrors.closeAndGetCode(list.progressDialog, anError) != 0) {
            if (anError.getErrorCode() == 401) {

            } else if (anError.getErrorCode() == 501) {

            } else if (anError.getErrorCode() == 400) {
                list.startActivity(new Intent(list, UsageHistorySetPinActivity.class));
            }

            ErrorResponses.log(anError);
        } else {
            anError.getErrorDetail();
        }
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            list.progressDialog.dismiss();
            response.toString();

            // optString returns an empty string when message is absent, so this check cannot
            // throw. A plain-string message such as "Pin is set" also satisfies has("message")
            // below. There getJSONObject throws JSONException, so the method ends in the catch
            // after this navigation.
            if (response.optString("message").equals("Pin is set")) {
                Intent intent = new Intent(list, UsageHistoryEnterPinActivity.class);
                // EnterPinCallback reads this "airtime" extra after a verified PIN and opens the
                // calls detail screen instead of the data one.
                intent.putExtra("page", "airtime");
                list.startActivity(intent);
            }

            if (response.has("message")) {
                // The language preference, with "sw" as the fallback argument, is upper-cased to
                // pick a key such as "SW" inside message.language. A missing key throws
                // JSONException.
                AppUtils.showErrorMessage(list, response.getJSONObject("message").getJSONObject("language").getString(AppUtils.getPreference(list, "language", "sw").toUpperCase()));
            } else if (response.has("response")) {
                if (response.getString("response").equals("Not Set")) {
                    //takes to pin set up page
                    list.startActivity(new Intent(list, UsageHistorySetPinActivity.class));
                } else {
                    //takes to enter pin
                    Intent intent = new Intent(list, UsageHistoryEnterPinActivity.class);
                    intent.putExtra("page", "airtime");
                    list.startActivity(intent);
                }
            }
        } catch (JSONException e) {
        }
    }
}
