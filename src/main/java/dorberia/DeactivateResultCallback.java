package dorberia;

import android.content.Intent;
import android.view.View;

import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.AppUtils;
import networking.JsonObjectCallback;
import tz.co.vodacom.myvodacomappandroid.fwa.DorbeRia;
import tz.co.vodacom.myvodacomappandroid.fwa.DorbeRiaDeactivateAcctActivity;

/**
 * Deactivation result Response callback.
 */

public class DeactivateResultCallback implements JsonObjectCallback {

    public final DorbeRiaDeactivateAcctActivity activity;
    /**
     * Create JSON Response listener
     *
     * @param activity DorbeRiaDeactivateAcctActivity - Called DorbeRiaDeactivateAcctActivity activity
     */
    public DeactivateResultCallback(DorbeRiaDeactivateAcctActivity activity) {
        this.activity = activity;
    }

    /**
     * Response callback handler method
     *
     * @param response Response JSON object
     */
    @Override
    public void onResponse(JSONObject response) {
        //hide loader
        activity.findViewById(R.id.progressBar).setVisibility(View.GONE);

        response.toString();

        // The presence of "message" decides the branch. Any message is shown as a toast and then
        // DorbeRia opens.
        if(response.has("message")){
            try{
                // The message path is message.language.<code>, with the code taken from the
                // "language" preference upper-cased, "SW" by default.
                AppUtils.showErrorToast(activity,response.getJSONObject("message").getJSONObject("language").getString(AppUtils.getPreference(activity,"language", "sw").toUpperCase()));
                Intent intent = new Intent(activity, DorbeRia.class);
                activity.startActivity(intent);
            }
            catch (JSONException e) {
                String errorMessage = e.getMessage();
                AppUtils.showErrorMessage(activity, "Something went wrong, Please try again");
            }
        }
        else {

            // A response with no "message" is treated as a failure and shows the generic text.
            AppUtils.showErrorMessage(activity, "Something went wrong, Please try again");
        }

    }

    /**
     * Error callback handler method
     *
     * @param anError ANError anError object
     */
    @Override
    public void onError(ANError anError) {

        //hide loader
        activity.findViewById(R.id.progressBar).setVisibility(View.GONE);

        // The error body is ignored, and the same generic message is used for every failure.
        Object errorResponse = anError.getErrorBody();

        AppUtils.showErrorMessage(activity, "Something went wrong, Please try again");
    }
}
