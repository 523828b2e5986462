/*
 * Handles the top-up response for CustomerCareActivity. A response holding "message" is shown as
 * an error, read by language or as plain text. A response without it counts as success: the
 * activity finishes and ReceiptActivity opens with the request's msisdn. On failure, the
 * activity's dialog is closed through RequestErrors.closeAndGetCode. Codes 401 and 501 then send a
 * new login request before the error is logged.
 */
package app.callbacks2;

import android.content.Intent;
import android.widget.TextView;

import com.androidnetworking.error.ANError;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.AppUtils;
import network.JsonObjectCallback;
import tz.co.vodacom.myvodacomappandroid.CustomerCareActivity;
import tz.co.vodacom.myvodacomappandroid.ReceiptActivity;
import tz.co.vodacom.myvodacomappandroid.ServerActivity;

public class TopUpResponseCallback implements JsonObjectCallback {
    public final CustomerCareActivity activity;
    /**
     * The request body that was sent; only its "msisdn" is read, to pass on to the receipt screen.
     */
    public final JSONObject params;

    public TopUpResponseCallback(CustomerCareActivity activity, JSONObject params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void onError(ANError anError) {
        if (androidx.activity.RequestErrors.closeAndGetCode(activity.dialog, anError) != 0) {
            if (anError.getErrorCode() == 401
                    || anError.getErrorCode() == 501) {
                // An expired session logs in again by the number's header
                new ServerActivity(activity, new TextView(activity), "token").sendLoginRequest();
            }
            androidx.activity.ErrorResponses.log(anError);
        } else {
            anError.getErrorDetail();
        }
    }

    @Override
    public void onResponse(JSONObject obj) {
        activity.dialog.dismiss();
        obj.toString();
        try {
            if (obj.has("message")) {
                // optJSONObject tells an object message from a plain string one, so both shapes
                // are shown.
                if (obj.optJSONObject("message") != null) {
                    AppUtils.showErrorMessage(activity,
                            obj.getJSONObject("message").getJSONObject(activity.language)
                                    .getString(AppUtils.getPreference(activity,
                                            activity.language, "sw").toUpperCase()));
                } else {
                    AppUtils.showErrorMessage(activity, obj.getString("message"));
                }
            } else {
                AppUtils.showSuccessMessage(activity, "Top-up was successful");
                // The activity is finished before the receipt starts, so pressing back from the
                // receipt skips the top-up screen.
                activity.finish();
                Intent intent = new Intent(activity, ReceiptActivity.class);
                if (this.params.has("msisdn")) {
                    intent.putExtra("msisdn", this.params.getString("msisdn"));
                }
                activity.startActivity(intent);
            }
        } catch (JSONException ignore) {
        }
    }
}
