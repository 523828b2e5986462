/*
 * Handles the reply for the data usage list screen and routes into PIN setup or PIN entry. onError
 * forwards the screen's progress dialog and the error to RequestErrors.closeAndGetCode. On a
 * nonzero result it opens PIN setup for a 400 status and logs the error. onSuccess dismisses the
 * dialog and then shows a localized message, opens PIN setup for a response of "Not Set", or opens
 * PIN entry for any other response. PIN entry is started without a page extra.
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
import tz.co.vodacom.myvodacomappandroid.usagehistory.UsageHistoryDataList;
import tz.co.vodacom.myvodacomappandroid.usagehistory.UsageHistoryEnterPinActivity;
import tz.co.vodacom.myvodacomappandroid.usagehistory.UsageHistorySetPinActivity;

public class DataListCallback implements JsonObjectCallback {

    /**
     * Data list screen that owns progressDialog and starts the next screen.
     */
    private final UsageHistoryDataList list;

    public DataListCallback(UsageHistoryDataList list) {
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

            if (response.optString("message").equals("Pin is set")){
                // No page extra is added. After a verified PIN, EnterPinCallback therefore keeps
                // its default target, the data detail screen.
                list.startActivity(new Intent(list, UsageHistoryEnterPinActivity.class));
            }

            // A plain-string message such as "Pin is set" reaches this branch too. getJSONObject
            // then throws and the catch ends the method, after the navigation above has already
            // started.
            if (response.has("message")){
                AppUtils.showErrorMessage(list,response.getJSONObject("message").getJSONObject("language").getString(AppUtils.getPreference(list,"language","sw").toUpperCase()));
            }else if (response.has("response")){
                // getString throws when response is absent, but the has check above rules that
                // out. Any value other than exactly "Not Set" leads to PIN entry.
                if (response.getString("response").equals("Not Set")){
                    //takes to pin set up page
                    list.startActivity(new Intent(list, UsageHistorySetPinActivity.class));
                }else{
                    //takes to enter pin
                    list.startActivity(new Intent(list, UsageHistoryEnterPinActivity.class));
                }
            }
        } catch (JSONException e) {
        }
    }

}
