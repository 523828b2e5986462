/*
 * Handles the reply to a new member limit. Any reply that arrives ends with the group being
 * fetched again, whether or not its message could be read. A failed request only shows a generic
 * error and leaves the list as it is.
 */
package handlers;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.AppUtils;
import responses.MembersLoadCallback;
import tz.co.vodacom.myvodacomappandroid.data_sharing.DataSharingMembersActivity;

/**
 * Answer to a new limit: the server's message is shown, with the congratulation once the limit is
 * set, and the members list is loaded again.
 */
public class SetLimitResponseHandler implements JSONObjectRequestListener {
    public final DataSharingMembersActivity activity;
    public final String congratulation;

    public SetLimitResponseHandler(DataSharingMembersActivity activity, String congratulation) {
        this.activity = activity;
        this.congratulation = congratulation;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            AppUtils.showSuccessMessage(activity, MembersLoadCallback.message(activity, response));
            // This line is reached only when the message was read, so the congratulation never
            // follows an error.
            AppUtils.showInfoPopup(activity, congratulation);
        } catch (JSONException e) {
            // Falls back to the reply's "error" field, or to a generic text when that field is
            // absent.
            AppUtils.showErrorMessage(activity, response.optString("error", "Something went wrong, Please try again"));
        }
        DataSharingMembersActivity.fetchGroup(activity);
    }

    @Override
    public void onError(ANError anError) {
        AppUtils.showErrorMessage(activity, "Something went wrong, Please try again");
    }
}
