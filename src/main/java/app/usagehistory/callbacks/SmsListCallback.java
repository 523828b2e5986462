/*
 * Handles the reply for the SMS usage list screen and routes into PIN setup or PIN entry. onError
 * forwards the screen's dialog and the error to RequestErrors.closeAndGetCode. On a nonzero result
 * it opens PIN setup for a 400 status and logs the error. onSuccess dismisses the dialog and then
 * either shows a localized message, opens PIN setup for a response of "Not Set", or opens PIN
 * entry tagged with page "bundle".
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
import tz.co.vodacom.myvodacomappandroid.usagehistory.UsageHistoryEnterPinActivity;
import tz.co.vodacom.myvodacomappandroid.usagehistory.UsageHistorySMSList;
import tz.co.vodacom.myvodacomappandroid.usagehistory.UsageHistorySetPinActivity;

public class SmsListCallback implements JsonObjectCallback {

    /**
     * SMS list screen. Unlike most screens here, its progress field is named dialog.
     */
    private final UsageHistorySMSList list;

    public SmsListCallback(UsageHistorySMSList list) {
        this.list = list;
    }

    @Override
    public void onError(ANError anError) {
        if (RequestErrors.closeAndGetCode(list.dialog, anError) != 0) {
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
            list.dialog.dismiss();
            response.toString();

            // An absent message gives an empty string from optString, so the comparison is false
            // without throwing. A "Pin is set" string then also matches has("message") below,
            // where getJSONObject throws and the catch ends the method.
            if (response.optString("message").equals("Pin is set")) {
                Intent  intent =new Intent(list, UsageHistoryEnterPinActivity.class);
                // EnterPinCallback maps page "bundle" to the SMS detail screen once the PIN is
                // verified.
                intent.putExtra("page", "bundle");
                list.startActivity(intent);

            }

            if (response.has("message")) {
                // Example: with no stored language, "sw" is used and upper-cased, so the text
                // comes from message.language.SW.
                AppUtils.showErrorMessage(list, response.getJSONObject("message").getJSONObject("language").getString(AppUtils.getPreference(list, "language", "sw").toUpperCase()));
            } else if (response.has("response")) {
                // Exactly "Not Set" means no PIN exists yet. Every other response value goes to
                // PIN entry.
                if (response.getString("response").equals("Not Set")) {
                    //takes to pin set up page
                    list.startActivity(new Intent(list, UsageHistorySetPinActivity.class));
                } else {
                    //takes to enter pin
                    Intent  intent =new Intent(list, UsageHistoryEnterPinActivity.class);
                    intent.putExtra("page", "bundle");
                    list.startActivity(intent);
                }
            }
        } catch (JSONException e) {
        }
    }

}
