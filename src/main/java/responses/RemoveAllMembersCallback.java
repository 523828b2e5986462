package responses;

import com.androidnetworking.error.ANError;

import org.json.JSONObject;

import app.ui2.AppUtils;
import tz.co.vodacom.myvodacomappandroid.data_sharing.DataSharingActivity;

/**
 * The group is deleted once every member is removed; the success popup was shown already, so only
 * a failure is told and the screen closes on success.
 */
public class RemoveAllMembersCallback implements JsonObjectCallback {
    public final DataSharingActivity activity;

    public RemoveAllMembersCallback(DataSharingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.finish();
    }

    @Override
    public void onError(ANError anError) {
        AppUtils.showErrorMessage(activity, "Something went wrong, Please try again");
    }
}
