/*
 * Handles the server's answer after the user picks a present. Both outcomes open a full screen:
 * status 0 opens the success screen and any other status opens the error screen. Each screen gets
 * the localized text in the "message" extra and is started with request code 33. A network failure
 * closes the progress dialog and shows a generic error instead.
 */
package app.santa.callbacks;

import android.content.Intent;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import tz.co.vodacom.myvodacomappandroid.commons.CommonErrorActivity;
import tz.co.vodacom.myvodacomappandroid.commons.CommonSuccessActivity;
import tz.co.vodacom.myvodacomappandroid.voda_santa.VodaSantaChoosePresentActivity;
import app.ui2.AppUtils;

public class ChoosePresentResponseListener implements JSONObjectRequestListener {

    private final VodaSantaChoosePresentActivity activity;

    public ChoosePresentResponseListener(VodaSantaChoosePresentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ANError error) {
        activity.progressDialog.dismiss();
        error.getMessage();
        String.valueOf(error.getErrorCode());

        AppUtils.showErrorMessage(activity, "Something went wrong, Please try again");
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.progressDialog.dismiss();
        response.toString();


        try {
            // The text comes from the "message" object under the key held in the "language"
            // preference, or "sw" when none is saved. It is read before the status, so both
            // screens show the same text.
            String message =
                    response.getJSONObject("message").getString(AppUtils.getPreference(activity, "language", "sw"));
            if (response.getInt("status") == 0) {
                Intent intent = new Intent(activity, CommonSuccessActivity.class)
                        .putExtra("message", message);
                activity.startActivityForResult(intent, 33);
            } else {
                Intent intent = new Intent(activity, CommonErrorActivity.class)
                        .putExtra("message", message);
                activity.startActivityForResult(intent, 33);
            }
        } catch (JSONException e) {
            e.getMessage();
        }
    }

}
