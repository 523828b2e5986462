/*
 * Handles a member's balance request, closing the progress dialog on every outcome and then
 * showing either the balance text or an error.
 */
package responses;

import com.androidnetworking.error.ANError;

import org.json.JSONObject;

import app.ui2.AppUtils;
import tz.co.vodacom.myvodacomappandroid.data_sharing.DataSharingBalanceActivity;

/**
 * Shows a member the data left of the limit the owner granted.
 */
public class MemberBalanceCallback implements JsonObjectCallback {
    public final DataSharingBalanceActivity activity;

    public MemberBalanceCallback(DataSharingBalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.progressDialog.dismiss();
        // An answer without a balance key counts as a refusal. Its error field is shown when
        // present, and the generic message otherwise.
        if (response.has("balance")) {
            activity.balanceView.setText(response.optString("balance"));
        } else {
            AppUtils.showErrorMessage(activity, response.optString("error", "Something went wrong, Please try again"));
        }
    }

    @Override
    public void onError(ANError anError) {
        activity.progressDialog.dismiss();
        AppUtils.showErrorMessage(activity, "Something went wrong, Please try again");
    }
}
