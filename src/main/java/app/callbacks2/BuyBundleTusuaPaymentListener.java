/*
 * Handles the result of a payment request from BuyBundleDescriptionTusuaActivity. A successful
 * reply shows a success message and opens ReceiptActivity marked pending, passing on the msisdn
 * from intentData when present. A reply with a "message" object is treated as a failure, and its
 * localized text is shown. Errors go through RequestErrors.closeAndGetCode with the activity's
 * progressDialog, and a 401 or 501 starts a fresh login through activity.server.
 */
package app.callbacks2;

import android.content.Intent;

import com.androidnetworking.error.ANError;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.activity.RequestErrors;
import androidx.activity.ErrorResponses;
import app.ui2.AppUtils;
import app.network.JsonObjectCallback;
import tz.co.vodacom.myvodacomappandroid.BuyBundleDescriptionTusuaActivity;
import tz.co.vodacom.myvodacomappandroid.ReceiptActivity;

public class BuyBundleTusuaPaymentListener implements JsonObjectCallback {

    /**
     * Request data kept from construction; only its "msisdn" entry is read, to forward it to the
     * receipt screen.
     */
    public final JSONObject intentData;
    public final BuyBundleDescriptionTusuaActivity activity;

    public BuyBundleTusuaPaymentListener(BuyBundleDescriptionTusuaActivity activity, JSONObject intentData) {
        this.activity = activity;
        this.intentData = intentData;
    }

    @Override
    public void onError(ANError anError) {
        // The session is reset only when RequestErrors.closeAndGetCode returns non-zero. On 401 or 501, a new login starts and
        // nextStep becomes the literal "token".
        if (RequestErrors.closeAndGetCode(activity.progressDialog, anError) != 0) {
            if (anError.getErrorCode() == 401 || anError.getErrorCode() == 501) {

                // reset token
                activity.server.sendLoginRequest();
                activity.server.nextStep = "token";
            }
            ErrorResponses.log(anError);
        } else {
            anError.getErrorDetail();
        }
    }

    @Override
    public void onObjectResponse(JSONObject response) {
        activity.progressDialog.dismiss();

        response.toString();

        try {
            // payment failed
            if (response.has("message")) {
                // Keys decide the outcome in this order: "message" means failure, and "type" or
                // neither key means success; both success branches do the same thing.
                AppUtils.showErrorMessage(activity,
                        response.getJSONObject("message")
                                .getJSONObject("language")
                                .getString(AppUtils.getPreference(activity, "language", "sw").toUpperCase()));
            } else if (response.has("type")) {
                // payment was successful
                AppUtils.showSuccessMessage(activity, "Payment was successful");

                Intent intent = new Intent(activity, ReceiptActivity.class);
                // The pending flag is always true here, and this activity is not finished, so it
                // stays beneath the receipt.
                intent.putExtra("pending", true);

                if (intentData.has("msisdn"))
                    intent.putExtra("msisdn", intentData.getString("msisdn"));

                activity.startActivity(intent);
            } else {
                // payment was successful
                AppUtils.showSuccessMessage(activity, "Payment was successful");

                Intent intent = new Intent(activity, ReceiptActivity.class);
                intent.putExtra("pending", true);

                if (intentData.has("msisdn"))
                    intent.putExtra("msisdn", intentData.getString("msisdn"));

                activity.startActivity(intent);
            }
        } catch (JSONException e) {
            // A JSONException with a "message" key present means the localized text could not be
            // read, so the fixed "Payment failed" text is shown; without that key nothing is
            // shown.
            if (response.has("message")) {
                AppUtils.showErrorMessage(activity, "Payment failed");
            }
        }
    }
}
