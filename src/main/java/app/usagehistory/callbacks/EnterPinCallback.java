/*
 * Handles the reply to PIN verification and decides which detailed usage screen to open. onError
 * passes the screen's dialog and the error to RequestErrors.closeAndGetCode. When that result is
 * nonzero, a 400 body is parsed for a localized message and the error is logged. onSuccess
 * dismisses the dialog and checks message. Only "verified" navigates, and the "page" extra on the
 * PIN screen's own Intent picks the target screen. The list callbacks set that extra: "airtime" or
 * "bundle", or none at all.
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
import tz.co.vodacom.myvodacomappandroid.usagehistory.UsageHistoryDataListDetailed;
import tz.co.vodacom.myvodacomappandroid.usagehistory.UsageHistoryEnterPinActivity;
import tz.co.vodacom.myvodacomappandroid.usagehistory.UsageHistorySMSListDetailed;

public class EnterPinCallback implements JsonObjectCallback {

    /**
     * PIN entry screen: it owns the dialog field and carries the page extra set by whichever list
     * screen launched it.
     */
    private final UsageHistoryEnterPinActivity activity;

    public EnterPinCallback(UsageHistoryEnterPinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ANError anError) {
        if (RequestErrors.closeAndGetCode(activity.dialog, anError) != 0) {
            if (anError.getErrorCode() == 401) {

            } else if (anError.getErrorCode() == 501) {

            } else if (anError.getErrorCode() == 400) {
                // The error body is parsed here because a 400 reply carries its message in the
                // body rather than arriving through onSuccess. A body that is not a JSON object
                // throws JSONException, which the empty catch absorbs, so nothing is shown.
                try {
                    JSONObject response = new JSONObject(anError.getErrorBody());
                    if (response.has("message")){
                        AppUtils.showErrorMessage(activity,response.getJSONObject("message").getJSONObject("language").getString(AppUtils.getPreference(activity,"language","sw").toUpperCase()));
                    }
                } catch (JSONException e) {

                }
            }

            ErrorResponses.log(anError);
        } else {
            anError.getErrorDetail();
        }
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            activity.dialog.dismiss();
            response.toString();

            if (response.has("message")){
                // Only the exact string "verified" navigates. Any other message is shown as an
                // error.
                if (response.getString("message").equals("verified")){
                    // The data detail screen is the default target and is kept when page is absent
                    // or holds any value other than the two checked below.
                    Intent intent = new Intent(activity, UsageHistoryDataListDetailed.class);
                    if (activity.getIntent().hasExtra("page")) {
                        // Example: page "airtime", set by the calls callbacks, opens the calls
                        // detail screen. Page "bundle", set by SmsListCallback, opens the SMS
                        // detail screen.
                        if (activity.getIntent().getStringExtra("page").equals("airtime")) {
                            intent = new Intent(activity, UsageHistoryCallsListDetailed.class);
                        } else if (activity.getIntent().getStringExtra("page").equals("bundle")) {
                            intent = new Intent(activity, UsageHistorySMSListDetailed.class);
                        }

                    }
                    activity.startActivity(intent);
                }else {
                    // The language key is the stored preference upper-cased, with "sw" as
                    // fallback, so "SW" by default.
                    AppUtils.showErrorMessage(activity,response.getJSONObject("message").getJSONObject("language").getString(AppUtils.getPreference(activity,"language","sw").toUpperCase()));
                }
            }
        } catch (JSONException e) {
        }
    }

}
