/*
 * Shows the user's points text on the points screen. When the reply has a "points" field, the
 * message in the saved language (default "sw") is written into pointsText. The progress dialog is
 * closed whether the request succeeds or fails.
 */
package app.santa.callbacks;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.AppUtils;
import tz.co.vodacom.myvodacomappandroid.voda_santa.VodaSantaPointsActivity;

public class PointsListener implements JSONObjectRequestListener {

    private final VodaSantaPointsActivity activity;

    public PointsListener(VodaSantaPointsActivity activity) {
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
            // Only the presence of "points" is checked; the label shows the localized message
            // rather than the points value. When the key is absent, the label keeps its previous
            // text.
            if (response.has("points")) {
                String message =
                        response.getJSONObject("message")
                                .getString(AppUtils.getPreference(activity, "language", "sw"));
                activity.binding.pointsText.setText(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
