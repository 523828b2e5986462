/*
 * Handles the server's reply to a request sent from the add-dream screen. The reply carries a
 * numeric "status" and a "message" object keyed by language code. The text for the user's saved
 * "language" preference (default "sw") is shown on a success screen when the status is 0, and as
 * an error message otherwise.
 */
package app.santa.callbacks;

import android.content.Intent;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import tz.co.vodacom.myvodacomappandroid.commons.CommonSuccessActivity;
import tz.co.vodacom.myvodacomappandroid.voda_santa.VodaSantaAddDreamActivity;
import app.ui2.AppUtils;

public class AddDreamListener implements JSONObjectRequestListener {
    private final VodaSantaAddDreamActivity activity;


    public AddDreamListener(VodaSantaAddDreamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ANError error) {
        error.toString();
    }

    @Override
    public void onResponse(JSONObject response) {
        response.toString();
        try {

            // The message is read before the status is checked. If the reply lacks the "message"
            // object or the current language key, JSONException is thrown and neither the success
            // screen nor the error message appears.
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
