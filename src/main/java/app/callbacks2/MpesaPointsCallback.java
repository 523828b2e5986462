/*
 * Writes the points balance from the server's answer into the M-Pesa screen, or shows a generic
 * error when the request fails.
 */
package app.callbacks2;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

import app.ui2.AppUtils;
import tz.co.vodacom.myvodacomappandroid.MpesaImetikiActivity;

/**
 * Shows the M-Pesa points balance.
 */
public class MpesaPointsCallback implements JSONObjectRequestListener {
    private final MpesaImetikiActivity activity;

    public MpesaPointsCallback(MpesaImetikiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        // An answer without "points" shows as "0"; the string passes through
        // AppUtils.formatGrouped before display.
        activity.balanceView.setText(AppUtils.formatGrouped(response.optString("points", "0")));
    }

    @Override
    public void onError(ANError anError) {
        AppUtils.showErrorMessage(activity, "Something went wrong, Please try again");
    }
}
