/*
 * Handles the reply to a share-love submission, and closes the progress dialog first. The message
 * in the user's language is read from the "message" object using the "language" preference,
 * default "sw". Status 0 then opens the success screen with that text under request code 33, and
 * any other status shows it as an error. Network failures show a generic error text.
 */
package app.santa.callbacks;

import android.content.Intent;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.AppUtils;
import tz.co.vodacom.myvodacomappandroid.commons.CommonSuccessActivity;
import tz.co.vodacom.myvodacomappandroid.voda_santa.VodaSantaShareLoveActivity;

public class ShareLoveListener implements JSONObjectRequestListener {

    private final VodaSantaShareLoveActivity activity;

    public ShareLoveListener(VodaSantaShareLoveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ANError error) {
        activity.progressDialog.dismiss();
        error.getErrorBody();
        AppUtils.showErrorMessage(activity, "Something went wrong, Please try again");
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.progressDialog.dismiss();
        response.toString();

        try {
            // If the reply lacks the message object or the language key, the JSONException is
            // caught and nothing is shown, even when the status was 0.
            String message =
                    response.getJSONObject("message").getString(AppUtils.getPreference(activity, "language", "sw"));

            if (response.getInt("status") == 0) {
                Intent intent = new Intent(activity, CommonSuccessActivity.class).putExtra("message", message);
                activity.startActivityForResult(intent, 33);
            } else {
                AppUtils.showErrorMessage(activity, message);
            }

        } catch (JSONException ignored) {

        }
    }
}
