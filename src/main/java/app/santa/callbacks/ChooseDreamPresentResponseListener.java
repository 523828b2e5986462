/*
 * Handles the server's answer after a dream present is chosen, and closes the progress dialog on
 * every outcome. A status of 0 opens the success screen with the localized text in the "message"
 * extra. Any other status shows that text as an error. A transport failure shows a generic error
 * text.
 */
package app.santa.callbacks;

import android.content.Intent;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import tz.co.vodacom.myvodacomappandroid.commons.CommonSuccessActivity;
import tz.co.vodacom.myvodacomappandroid.voda_santa.VodaSantaChooseDreamPresentActivity;
import app.ui2.AppUtils;

public class ChooseDreamPresentResponseListener implements JSONObjectRequestListener {
    private final VodaSantaChooseDreamPresentActivity activity;

    public ChooseDreamPresentResponseListener(VodaSantaChooseDreamPresentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ANError error) {
        activity.progressDialog.dismiss();
        error.toString();
        AppUtils.showErrorMessage(activity, "Something went wrong, Please try again");
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.progressDialog.dismiss();
        response.toString();
        try {
            // The text is taken from the "message" object under the language preference (default
            // "sw"). If that key or the object is absent, the JSONException is swallowed and no
            // further feedback is shown.
            String message =
                    response.getJSONObject("message").getString(AppUtils.getPreference(activity, "language", "sw"));

            if (response.getInt("status") == 0) {
                Intent intent = new Intent(activity, CommonSuccessActivity.class).putExtra("message", message);
                // Started for a result with request code 33, the same code the other success
                // screens in these callbacks use.
                activity.startActivityForResult(intent, 33);
            } else {
                AppUtils.showErrorMessage(activity, message);
            }

        } catch (JSONException ignored) {

        }
    }
}
