package handlers;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

import app.ui2.AppUtils;
import tz.co.vodacom.myvodacomappandroid.data_sharing.DataSharingMembersActivity;

/**
 * Answer to a member's removal: the members list is loaded again so the row goes away.
 */
public class Logger2 implements JSONObjectRequestListener {
    public final DataSharingMembersActivity activity;

    public Logger2(DataSharingMembersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        DataSharingMembersActivity.fetchGroup(activity);
    }

    @Override
    public void onError(ANError anError) {
        AppUtils.showErrorMessage(activity, "Something went wrong, Please try again");
    }
}
