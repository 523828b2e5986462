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
import tz.co.vodacom.myvodacomappandroid.fwa.DorbeRiaChangePlanActivity;

/**
 * Response callback that shows the returned message and goes back to DorbeRia.
 */

public class DeactivateCallback implements JsonObjectCallback {

    public final DorbeRiaChangePlanActivity activity;


    /**
     * Create JSON Response listener
     *
     * @param activity DorbeRiaChangePlanActivity - Called DorbeRiaChangePlanActivity activity
     */
    public DeactivateCallback(DorbeRiaChangePlanActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onResponse(JSONObject response) {
        //hide loader
        activity.findViewById(R.id.progressBar).setVisibility(View.GONE);

        response.toString();

        // A server message, including a success message, goes through showErrorToast and then
        // returns to DorbeRia.
        if(response.has("message")){
            try{
                // The text comes from message.language.<code>, with the "language" preference
                // upper-cased and "sw" as the default.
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

            // Without a "message", the generic error is shown and the screen stays open.
            AppUtils.showErrorMessage(activity, "Something went wrong, Please try again");
        }

    }

    @Override
    public void onError(ANError anError) {
        //hide loader
        activity.findViewById(R.id.progressBar).setVisibility(View.GONE);

        Object errorResponse = anError.getErrorBody();

        AppUtils.showErrorMessage(activity, "Something went wrong, Please try again");
    }
}
