/*
 * Handles the reply to an airtime purchase. A reply that carries "message" is a refusal, shown in
 * the user's language. Any other reply counts as success: it closes this screen and opens a
 * pending receipt, with the msisdn taken from the request body held in response. On error the
 * progress dialog goes through RequestErrors. For 401 or 501 a new login request is sent, and
 * every nonzero result is then logged.
 */
package app.callbacks2;

import android.content.Intent;
import android.widget.TextView;

import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.AppUtils;
import listeners.JsonObjectCallback;
import tz.co.vodacom.myvodacomappandroid.BuyAirtimeActivity;
import tz.co.vodacom.myvodacomappandroid.ReceiptActivity;
import tz.co.vodacom.myvodacomappandroid.ServerActivity;

public class BuyAirtimeCallback implements JsonObjectCallback {
    /**
     * The request body that was sent, not the server reply. It is kept only to copy its msisdn
     * into the receipt intent.
     */
    private final JSONObject response;
    private final BuyAirtimeActivity activity;

    public BuyAirtimeCallback(BuyAirtimeActivity activity, JSONObject response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void onError(ANError anError) {
        // The returned value picks the branch. 0 only reads the error detail; anything else goes
        // on to the code checks and ErrorResponses.log.
        if (androidx.activity.RequestErrors.closeAndGetCode(activity.progressDialog, anError) != 0) {
            if (anError.getErrorCode() == 401 || anError.getErrorCode() == 501) {
                // 401/501: the session expired; log in again by the number's header
                new ServerActivity(activity, new TextView(activity), "token").sendLoginRequest();
            }
            // Nonzero codes other than 401 and 501 reach ErrorResponses.log.
            androidx.activity.ErrorResponses.log(anError);
        } else {
            anError.getErrorDetail();
        }
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        activity.progressDialog.dismiss();
        jsonObject.toString();
        try {
            if (jsonObject.has("message")) {
                JSONObject message = jsonObject.getJSONObject("message").getJSONObject("language");
                // The language preference (default "sw") is upper-cased and used as the key inside
                // message.language, e.g. "sw" reads "SW". A missing key throws and falls to the
                // catch.
                AppUtils.showErrorMessage(activity, message.getString(AppUtils.getPreference(activity, "language", "sw").toUpperCase()));
            } else {
                AppUtils.showSuccessMessage(activity, activity.getString(R.string.top_up_successful));
                // finish runs before startActivity. The receipt still opens, and going back from
                // it does not return to this screen.
                activity.finish();
                Intent intent = new Intent(activity, ReceiptActivity.class);
                intent.putExtra("pending", true);
                if (response.has("msisdn")) {
                    intent.putExtra("msisdn", response.getString("msisdn"));
                }
                activity.startActivity(intent);
            }
        } catch (JSONException e) {
            // Reached when "message" is a plain string rather than an object, because
            // getJSONObject throws. That string is shown instead of the generic text.
            Object message = jsonObject.opt("message");
            AppUtils.showErrorMessage(activity, message instanceof String ? (String) message
                    : "Something went wrong, Please try again");
        }
    }
}
