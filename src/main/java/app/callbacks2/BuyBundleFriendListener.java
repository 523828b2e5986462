/*
 * Handles the reply to a bundle purchase made for another number from
 * BuyBundleDescriptionActivity. A reply carrying response.message logs a "buy_bundle_friend"
 * event, opens ReceiptActivity and finishes the description screen; a reply without it shows a
 * generic error instead. Errors hide the progress view and go to ErrorResponses.log when their
 * code is non-zero.
 */
package app.callbacks2;

import android.content.Intent;
import android.view.View;

import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.activity.ErrorResponses;
import app.ui2.AppUtils;
import app.network.JsonObjectCallback;
import tz.co.vodacom.myvodacomappandroid.BuyBundleDescriptionActivity;
import tz.co.vodacom.myvodacomappandroid.MyVodacom;
import tz.co.vodacom.myvodacomappandroid.ReceiptActivity;

public class BuyBundleFriendListener implements JsonObjectCallback {

    public final BuyBundleDescriptionActivity activity;

    public BuyBundleFriendListener(BuyBundleDescriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ANError error) {
        // dismiss progressbar
        activity.findViewById(R.id.progress).setVisibility(View.GONE);

        error.getMessage();
        error.getErrorCode();

        Objects.toString(error.getResponse());
        if (error.getErrorCode() != 0) {
            ErrorResponses.log(error);
        } else {
            error.getErrorDetail();
        }
    }

    @Override
    public void onObjectResponse(JSONObject response) {
        activity.findViewById(R.id.progress).setVisibility(View.GONE);

        response.toString();
        try {
            // The message value only serves as a shape check: if "response" or its "message" is
            // missing, the JSONException branch shows the generic error and no receipt is opened.
            String message = response.getJSONObject("response").getString("message");

            MyVodacom.logEvent("buy_bundle_friend", "Buy Bundle Friend");

            Intent receiptIntent = new Intent(activity, ReceiptActivity.class);
            activity.startActivity(receiptIntent);
            // finish() removes the description screen, so going back from the receipt does not
            // return to it.
            activity.finish();

        } catch (JSONException e) {
            String message = "Something went wrong, Please try again";
            AppUtils.showErrorMessage(activity, message);
        }
    }
}
