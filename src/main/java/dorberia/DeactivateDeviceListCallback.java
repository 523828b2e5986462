/*
 * Fills the deactivation screen's device list from a server response. onResponse hides the
 * progress bar, then takes one of two paths. On failure it shows the server's localized text and
 * returns to DorbeRia. Otherwise it turns each element of "data" into a DeviceInfo appended to
 * activity.devices and refreshes activity.adapter. onError hides the bar and shows a fixed
 * message. The list and its adapter belong to the activity; this callback only adds entries and
 * asks for a refresh.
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
import tz.co.vodacom.myvodacomappandroid.fwa.DorbeRiaDeactivateAcctActivity;

/**
 * Devices List Response callback.
 */

public class DeactivateDeviceListCallback implements JsonObjectCallback {

    public final DorbeRiaDeactivateAcctActivity activity;
    /**
     * Create JSON Response listener
     *
     * @param activity DorbeRiaDeactivateAcctActivity - Called DorbeRiaDeactivateAcctActivity activity
     */
    public DeactivateDeviceListCallback(DorbeRiaDeactivateAcctActivity activity) {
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

        // optBoolean yields false when "status" is absent, so a response without a status takes
        // this failure branch.
        if(String.valueOf(response.optBoolean("status")) =="false"){
            try{
                AppUtils.showErrorMessage(activity,response.getJSONObject("message").getJSONObject("language").getString(AppUtils.getPreference(activity,"language", "sw").toUpperCase()));
                Intent intent = new Intent(activity, DorbeRia.class);
                activity.startActivity(intent);
            }
            catch (JSONException e) {
                String errorMessage = e.getMessage();
                AppUtils.showErrorMessage(activity, "Something went wrong, Please try again");
                // Even when message.language.<code> is missing, the user is sent back to DorbeRia
                // after the generic message.
                activity.startActivity(new Intent(activity, DorbeRia.class));
            }
        }
        else {

        try {
            data = response.getJSONArray("data");

            for (int x = 0; x < data.length(); x++) {
                JSONObject jsonObject = data.getJSONObject(x);

                // Each element needs managedDeviceId, router.routerId and router.name. A missing
                // key jumps to the catch, and devices added for earlier elements stay in the list.
                String deviceCode = jsonObject.getString("managedDeviceId");

                JSONObject routerObject = jsonObject.getJSONObject("router");

                String id = routerObject.getString("routerId");
                String name = routerObject.getString("name");

                // The four-argument constructor stores managedDeviceId as id, sets code to the
                // empty string and drops routerId.
                activity.devices.add(new DeviceInfo(deviceCode, id, name,""));
            }

            activity.adapter.notifyDataSetChanged();
        } catch (JSONException ignored) {
            activity.adapter.notifyDataSetChanged();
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
