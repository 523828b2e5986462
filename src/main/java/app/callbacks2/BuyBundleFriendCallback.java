/*
 * Handles the reply to buying a bundle for another number from the ShowMax bundle screen. Success
 * requires response.message in the reply; it then logs an analytics event, opens the receipt
 * screen, and closes this one. Errors only hide the progress view and show nothing to the user.
 */
package app.callbacks2;

import android.content.Intent;
import android.view.View;

import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.AppUtils;
import listeners.JsonObjectCallback;
import tz.co.vodacom.myvodacomappandroid.MyVodacom;
import tz.co.vodacom.myvodacomappandroid.ReceiptActivity;
import tz.co.vodacom.myvodacomappandroid.ShowMaxBundlesDescriptionActivity;

public class BuyBundleFriendCallback implements JsonObjectCallback {
    private final ShowMaxBundlesDescriptionActivity activity;

    public BuyBundleFriendCallback(ShowMaxBundlesDescriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ANError anError) {
        activity.findViewById(R.id.progress).setVisibility(View.GONE);
        if (anError.getErrorCode() != 0) {
            if (anError.getErrorCode() != 401) {
                anError.getErrorCode();
            }
        } else {
            anError.getErrorDetail();
        }
    }

    @Override
    public void onResponse(JSONObject purchaseResponse) {
        activity.findViewById(R.id.progress).setVisibility(View.GONE);
        purchaseResponse.toString();
        try {
            JSONObject response = purchaseResponse.getJSONObject("response");
            // The value is not used afterwards. Reading it makes its absence throw, so a reply
            // without it shows the error instead of the receipt.
            String message = response.getString("message");
            // Logged only after both lookups succeed, so failed replies never count as purchases.
            MyVodacom.logEvent("buy_bundle_friend", "Buy Bundle Friend");
            Intent successIntent = new Intent(activity, ReceiptActivity.class);
            activity.startActivity(successIntent);
            activity.finish();
        } catch (JSONException e) {
            AppUtils.showErrorMessage(activity, "Something went wrong, Please try again");
        }
    }
}
