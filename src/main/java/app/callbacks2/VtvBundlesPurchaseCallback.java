/*
 * Handles the result of a bundle purchase from VtvBundlesActivity. Success logs a
 * "buy_bundle_friend" event, opens ReceiptActivity and finishes the activity. Failure hides the
 * progress view, and codes 401 and 501 pass the activity to AppUtils.logoutToSplash.
 */
package app.callbacks2;

import android.content.Intent;
import android.view.View;

import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import org.json.JSONObject;

import app.ui2.AppUtils;
import network.JsonObjectCallback;
import tz.co.vodacom.myvodacomappandroid.MyVodacom;
import tz.co.vodacom.myvodacomappandroid.ReceiptActivity;
import tz.co.vodacom.myvodacomappandroid.VtvBundlesActivity;

public class VtvBundlesPurchaseCallback implements JsonObjectCallback {

    public final VtvBundlesActivity activity;

    public VtvBundlesPurchaseCallback(VtvBundlesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ANError error) {
        error.getErrorBody();
        activity.findViewById(R.id.progress).setVisibility(View.GONE);
            // Code 0 skips the session check, and no error is logged on either branch.
            if (error.getErrorCode() != 0) {
                if (error.getErrorCode() == 401 ||
                        error.getErrorCode() == 501) {
                    AppUtils.logoutToSplash(activity);
                }
            } else {
                error.getErrorDetail();
            }
    }

    @Override
    public void onResponse(final JSONObject resp) {
        activity.findViewById(R.id.progress).setVisibility(View.GONE);
        resp.toString();
        MyVodacom.logEvent("buy_bundle_friend", "Buy Bundle Friend");

        // The receipt opens for every response delivered here, without reading any of its fields.
        Intent reciept = new Intent(activity, ReceiptActivity.class);
        activity.startActivity(reciept);
        activity.finish();
    }
}
