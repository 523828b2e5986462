/*
 * Handles the rename request by showing the answer's localized message as a success message. A
 * generic error is shown when that message can't be read or the request fails. It touches no
 * progress dialog.
 */
package responses;

import com.androidnetworking.error.ANError;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.AppUtils;
import tz.co.vodacom.myvodacomappandroid.data_sharing.DataSharingActivity;

/**
 * Tells the owner that the group has its new name.
 */
public class SetGroupNameCallback implements JsonObjectCallback {
    public final DataSharingActivity activity;

    public SetGroupNameCallback(DataSharingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // Reuses MembersLoadCallback.message, so the text follows the saved language.
            AppUtils.showSuccessMessage(activity, MembersLoadCallback.message(activity, response));
        } catch (JSONException e) {
            AppUtils.showErrorMessage(activity, "Something went wrong, Please try again");
        }
    }

    @Override
    public void onError(ANError anError) {
        AppUtils.showErrorMessage(activity, "Something went wrong, Please try again");
    }
}
