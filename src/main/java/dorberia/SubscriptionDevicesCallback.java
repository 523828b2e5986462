/*
 * Loads the Home Internet devices into the subscription-plan screen. onResponse hides the progress
 * bar. A false or missing status shows the localized server message and opens DorbeRia. Otherwise
 * activity.devices is cleared and refilled from the "data" array, and deviceAdapter refreshes.
 * onError hides the bar and shows a fixed message. Because the list is cleared first, a repeated
 * response replaces the entries instead of adding to them.
 */
package dorberia;

import android.content.Intent;
import android.view.View;

import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.AppUtils;
import networking.JsonObjectCallback;
import tz.co.vodacom.myvodacomappandroid.fwa.DorbeRia;
import tz.co.vodacom.myvodacomappandroid.fwa.DorbeRiaSubscriptionPlanActivity;

/**
 * Home Internet Devices List Response callback.
 */

public class SubscriptionDevicesCallback implements JsonObjectCallback {

    public final DorbeRiaSubscriptionPlanActivity activity;
    /**
     * Create JSON Response listener
     *
     * @param activity DorbeRiaSubscriptionPlanActivity - Called DorbeRiaSubscriptionPlanActivity activity
     */
    public SubscriptionDevicesCallback(DorbeRiaSubscriptionPlanActivity activity) {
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

        //parse response
        JSONArray data = null;

        response.toString();
        // optBoolean treats a missing status as false, so such a response goes to this branch.
        if(String.valueOf(response.optBoolean("status")) =="false"){
            try{
                // The language key is the "language" preference upper-cased, defaulting to "SW". A
                // missing path shows the generic message and does not navigate.
                AppUtils.showErrorMessage(activity,response.getJSONObject("message").getJSONObject("language").getString(AppUtils.getPreference(activity,"language", "sw").toUpperCase()));
                Intent intent = new Intent(activity, DorbeRia.class);
                activity.startActivity(intent);
            }
            catch (JSONException e) {
                String errorMessage = e.getMessage();
                AppUtils.showErrorMessage(activity, "Something went wrong, Please try again");
            }
        }
        else {
            // Clearing before parsing means that if "data" fails to parse, only the elements read
            // before the failure remain.
            activity.devices.clear();
            try {
                data = response.getJSONArray("data");
                for (int x = 0; x < data.length(); x++) {
                    JSONObject jsonObject = data.getJSONObject(x);

                    // Each element must carry managedDeviceId and a router object with routerId
                    // and name, or parsing stops at the catch.
                    String deviceCode = jsonObject.getString("managedDeviceId");

                    JSONObject routerObject = jsonObject.getJSONObject("router");

                    routerObject.toString();

                    String id = routerObject.getString("routerId");
                    String name = routerObject.getString("name");

                    // Kept as id = managedDeviceId, name = router name and code = "". routerId is
                    // not stored by this constructor.
                    activity.devices.add(new DeviceInfo(deviceCode, id, name, ""));
                }

                activity.deviceAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.toString();
                // Refreshing after the failure keeps the view in step with the partly rebuilt
                // list.
                activity.deviceAdapter.notifyDataSetChanged();
                AppUtils.showErrorMessage(activity, "Something went wrong, Please try again");
            }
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

        Object errorResponse = anError.getErrorBody();

        AppUtils.showErrorMessage(activity, "Something went wrong, Please try again");
    }
}
