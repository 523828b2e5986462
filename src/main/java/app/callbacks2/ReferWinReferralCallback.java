/*
 * Handles the referral id request for ReferWinActivity. On success, the returned "referralId" is
 * passed to shareReferralLink. On failure, a generic message is shown.
 */
package app.callbacks2;

import com.androidnetworking.error.ANError;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.AppUtils;
import network.JsonObjectCallback;
import tz.co.vodacom.myvodacomappandroid.ReferWinActivity;

public class ReferWinReferralCallback implements JsonObjectCallback {

    public final ReferWinActivity activity;

    public ReferWinReferralCallback(ReferWinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ANError error) {
        // The progress dialog is dismissed first on both paths, so it closes even when parsing or
        // sharing then fails.
        activity.progressDialog.dismiss();
        String errBody = error.getErrorBody();
        AppUtils.showErrorMessage(activity,
                "Something went wrong, Please try again");
    }

    @Override
    public void onResponse(JSONObject response) {
        response.toString();
        activity.progressDialog.dismiss();
        try {
            String referralId = response.getString("referralId");
            ReferWinActivity.shareReferralLink(activity, referralId);

        } catch (JSONException e) {
            e.getMessage();

        }
    }
}
