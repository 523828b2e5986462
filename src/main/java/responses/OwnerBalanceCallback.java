/*
 * Handles the owner's balance request. After closing the progress dialog it shows the answer's
 * message, in the saved language, in an info popup. A generic error is shown when the message is
 * missing or the request fails.
 */
package responses;

import com.androidnetworking.error.ANError;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.AppUtils;
import tz.co.vodacom.myvodacomappandroid.data_sharing.DataSharingActivity;

/**
 * Shows the owner's shared balance in a popup.
 */
public class OwnerBalanceCallback implements JsonObjectCallback {
    public final DataSharingActivity activity;

    public OwnerBalanceCallback(DataSharingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.progressDialog.dismiss();
        try {
            // message throws when the message, its language object or the saved language's key is
            // missing.
            AppUtils.showInfoPopup(activity, MembersLoadCallback.message(activity, response));
        } catch (JSONException e) {
            AppUtils.showErrorMessage(activity, "Something went wrong, Please try again");
        }
    }

    @Override
    public void onError(ANError anError) {
        activity.progressDialog.dismiss();
        AppUtils.showErrorMessage(activity, "Something went wrong, Please try again");
    }
}
