/*
 * Handles the group lookup behind the add-members option. On success it closes the progress dialog
 * and compares the group's owner with the number saved under the userMsisdn preference. A matching
 * owner opens the add-number screen, and anyone else opens the shared-balance screen. A failed
 * request closes the dialog and shows a generic error.
 */
package responses;

import android.content.Intent;

import com.androidnetworking.error.ANError;

import org.json.JSONObject;

import app.ui2.AppUtils;
import tz.co.vodacom.myvodacomappandroid.MVAAddNumberActivity;
import tz.co.vodacom.myvodacomappandroid.data_sharing.DataSharingActivity;
import tz.co.vodacom.myvodacomappandroid.data_sharing.DataSharingBalanceActivity;

/**
 * The add-members option: the group's owner goes on to add a number; a member of someone else's
 * group sees the balance shared with them instead.
 */
public class GroupCallback implements JsonObjectCallback {
    public final DataSharingActivity activity;

    public GroupCallback(DataSharingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.progressDialog.dismiss();
        JSONObject group = response.optJSONObject("group");
        String self = AppUtils.getPreference(activity, "userMsisdn", "");
        // Only a group that is present and owned by another number opens the balance screen. An
        // answer with no group object falls through to adding a number.
        if (group != null && !group.optString("owner").equals(self)) {
            activity.startActivity(new Intent(activity, DataSharingBalanceActivity.class));
        } else {
            activity.startActivity(new Intent(activity, MVAAddNumberActivity.class));
        }
    }

    @Override
    public void onError(ANError anError) {
        activity.progressDialog.dismiss();
        AppUtils.showErrorMessage(activity, "Something went wrong, Please try again");
    }
}
