/*
 * Fills the change-plan screen's plan list for one device. The constructor stores the id passed as
 * idx. onResponse reveals planLayout, copies that id into activity.selectedId and appends one
 * DeviceInfo per element of "data" to activity.plans, then refreshes activity.adapter. onError
 * hides the progress bar and shows a fixed message.
 */
package dorberia;

import android.view.View;

import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.AppUtils;
import networking.JsonObjectCallback;
import tz.co.vodacom.myvodacomappandroid.fwa.DorbeRiaChangePlanActivity;

/**
 * Plans List Response callback.
 */

public class PlanListCallback implements JsonObjectCallback {

    public final String planId;
    public final DorbeRiaChangePlanActivity activity;

    /**
     * Create JSON Response listener
     *
     * @param activity DorbeRiaChangePlanActivity - Called DorbeRiaChangePlanActivity activity
     */
    public PlanListCallback(DorbeRiaChangePlanActivity activity, String idx) {
        this.activity = activity;
        this.planId = idx;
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
        // planLayout is shown before parsing, so it stays visible even when the response has no
        // valid "data".
        activity.planLayout.setVisibility(View.VISIBLE);
        activity.selectedId = planId;

        //parse response
        JSONArray data = null;

        try {
            data = response.getJSONArray("data");

            for (int x = 0; x < data.length(); x++) {
                JSONObject jsonObject = data.getJSONObject(x);

                String deviceCode = activity.selectedId;

                String id = jsonObject.getString("planId");
                String speed = jsonObject.getString("internetSpeed");
                String fee = jsonObject.getString("monthlyFee");
                String description = jsonObject.getString("details");

                // The five-argument constructor keeps selectedId as id, planId as code, plus speed
                // and fee. details is passed but not stored, and name stays null.
                activity.plans.add(new DeviceInfo(deviceCode, id, speed, fee, description));
            }

            activity.adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            // Plans parsed before the failing element remain in the list and are shown by this
            // refresh.
            activity.adapter.notifyDataSetChanged();
            AppUtils.showErrorMessage(activity, "Something went wrong, Please try again");
        }
    }


    /**
     * Error callback handler method
     * @param anError ANError anError object
     */
    @Override
    public void onError(ANError anError) {

        //hide loader
        activity.findViewById(R.id.progressBar).setVisibility(View.GONE);

        Object errorResponse = anError.getErrorBody();

        AppUtils.showErrorMessage(activity, "Something went wrong, Please try again");
    }
}
