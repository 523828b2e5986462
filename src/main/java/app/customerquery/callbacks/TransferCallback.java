/*
 * Handles the server reply to a transfer started from the customer query screen. The presence of a
 * "message" key decides the outcome: with it the user sees an error, and without it the transfer
 * counts as successful. A successful transfer opens the receipt screen and closes the query
 * screen. A message can arrive either as plain text or as an object holding one text per language,
 * picked by the saved language preference.
 */
package app.customerquery.callbacks;

import android.content.Intent;

import com.androidnetworking.error.ANError;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.AppUtils;
import app.network.JsonObjectCallback;
import tz.co.vodacom.myvodacomappandroid.ReceiptActivity;
import tz.co.vodacom.myvodacomappandroid.customer_queries.CustomerQueryActivity;

public class TransferCallback implements JsonObjectCallback {
    public final CustomerQueryActivity activity;

    public TransferCallback(CustomerQueryActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onError(ANError anError) {
        // Only codes 401, 500 and 501 reach the user; every other error ends silently.
        anError.getMessage();
        if (anError.getErrorCode() != 0) {
            if (anError.getErrorCode() == 401 || anError.getErrorCode() == 501 || anError.getErrorCode() == 500) {
                AppUtils.showErrorMessage(activity, "Something went wrong, Please try again");
            }
        } else {
            anError.getErrorDetail();
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        response.toString();
        // A parse failure anywhere here shows a generic error to the user.
        try {
            if (response.has("message")) {
                // optJSONObject returns null when "message" is a plain string, which sends that
                // case to the else branch.
                if (response.optJSONObject("message") != null) {
                    JSONObject data = response.getJSONObject("message");
                    StringBuilder stringBuilder = new StringBuilder();
                    JSONObject language = data.getJSONObject("language");
                    // The key is the stored "language" preference in upper case, defaulting to
                    // "SW". A stored "en" reads language["EN"]; a missing key throws and falls to
                    // the catch.
                    String english_string = AppUtils.getPreference(activity, "language", "sw").toUpperCase();
                    stringBuilder.append(language.getString(english_string));
                    AppUtils.showErrorMessage(activity, stringBuilder.toString());
                } else {
                    AppUtils.showErrorMessage(activity, response.getString("message"));
                }
            } else {
                // Finishing after starting the receipt removes the query screen from the back
                // stack, so Back does not return to it.
                AppUtils.showSuccessMessage(activity, "Transfer was successful");
                Intent receipt = new Intent(activity, ReceiptActivity.class);
                activity.startActivity(receipt);
                activity.finish();
            }

        } catch (JSONException ignored) {
            AppUtils.showErrorMessage(activity, "Something went wrong, Please try again");
        }
    }
}
