/*
 * Handles the server's answer to adding a number to the data-sharing group. The progress dialog is
 * closed first on every outcome. On success a localized message is shown and the screen finishes;
 * otherwise an error is shown and the screen stays open.
 */
package app.callbacks2;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.AppUtils;
import tz.co.vodacom.myvodacomappandroid.MVAAddNumberActivity;

/**
 * Answer to adding a number to the data-sharing group: the server's message is shown and the
 * screen closes on success.
 */
public class AddNumberCallback implements JSONObjectRequestListener {
    private final MVAAddNumberActivity activity;

    public AddNumberCallback(MVAAddNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.progressDialog.dismiss();
        try {
            // Reads message.language.<code>, where the code is the saved "language" preference
            // upper-cased (the default "sw" gives key "SW"). A missing level throws and falls to
            // the catch, which shows the answer's "error" text or the generic one.
            String message = response.getJSONObject("message").getJSONObject("language")
                    .getString(AppUtils.getPreference(activity, "language", "sw").toUpperCase());
            AppUtils.showSuccessMessage(activity, message);
            activity.finish();
        } catch (JSONException e) {
            AppUtils.showErrorMessage(activity, response.optString("error", "Something went wrong, Please try again"));
        }
    }

    @Override
    public void onError(ANError anError) {
        activity.progressDialog.dismiss();
        AppUtils.showErrorMessage(activity, "Something went wrong, Please try again");
    }
}
