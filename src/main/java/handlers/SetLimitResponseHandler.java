package handlers;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.AppUtils;
import responses.MembersLoadCallback;
import tz.co.vodacom.myvodacomappandroid.data_sharing.DataSharingMembersActivity;

/**
 * Answer to a new limit: the server's message is shown and the members list is loaded again.
 */
public class SetLimitResponseHandler implements JSONObjectRequestListener {
    public final DataSharingMembersActivity activity;

    public SetLimitResponseHandler(DataSharingMembersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            AppUtils.showSuccessMessage(activity, MembersLoadCallback.message(activity, response));
        } catch (JSONException e) {
            AppUtils.showErrorMessage(activity, response.optString("error", "Something went wrong, Please try again"));
        }
        DataSharingMembersActivity.fetchGroup(activity);
    }

    @Override
    public void onError(ANError anError) {
        AppUtils.showErrorMessage(activity, "Something went wrong, Please try again");
    }
}
