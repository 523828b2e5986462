/*
 * First step of the mini statement. It reads the group from the answer and compares its owner with
 * the saved userMsisdn. It then requests the owner or the member statement through fetchStatement,
 * passing the type that MiniStatementCallback uses to label rows.
 */
package responses;

import com.androidnetworking.error.ANError;

import org.json.JSONObject;

import app.ui2.AppUtils;
import tz.co.vodacom.myvodacomappandroid.data_sharing.DataSharingMiniStatementActivity;

/**
 * Once the group is known, asks for the statement: the owner's covers every member, a member's
 * only their own use.
 */
public class MiniStatementGroupCallback implements JsonObjectCallback {
    public final DataSharingMiniStatementActivity activity;

    public MiniStatementGroupCallback(DataSharingMiniStatementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONObject group = response.optJSONObject("group");
        if (group == null) {
            // Only this branch and onError close the progress dialog here; the two fetch branches
            // leave it open for the statement request.
            activity.progressDialog.dismiss();
            AppUtils.showErrorMessage(activity, response.optString("error", "Something went wrong, Please try again"));
        } else if (group.optString("owner").equals(AppUtils.getPreference(activity, "userMsisdn", ""))) {
            DataSharingMiniStatementActivity.fetchStatement(activity, "data-sharing/owner-mini-statement", "owner");
        } else {
            DataSharingMiniStatementActivity.fetchStatement(activity, "data-sharing/member-mini-statement", "member");
        }
    }

    @Override
    public void onError(ANError anError) {
        activity.progressDialog.dismiss();
        AppUtils.showErrorMessage(activity, "Something went wrong, Please try again");
    }
}
