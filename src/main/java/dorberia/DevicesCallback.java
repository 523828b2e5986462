/*
 * Populates the device list on the devices screen from a server response. onResponse hides the
 * progress bar and branches on "status". False or absent shows the server's localized message and
 * opens DorbeRia. Anything else parses "data" into DeviceInfo entries appended to
 * activity.devices, after which activity.adapter refreshes. onError hides the bar and shows a
 * fixed message. Unlike the change-plan and deactivation callbacks, this one uses the
 * three-argument DeviceInfo constructor, so code stays null.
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
import tz.co.vodacom.myvodacomappandroid.fwa.DorbeRiaDevicesActivity;

/**
 * Devices List Response callback.
 */

public class DevicesCallback implements JsonObjectCallback {

    public final DorbeRiaDevicesActivity activity;
    /**
     * Create JSON Response listener
     *
     * @param activity DorbeRiaDevicesActivity - Called DorbeRiaDevicesActivity activity
     */
    public DevicesCallback(DorbeRiaDevicesActivity activity) {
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

        String.valueOf(response.optBoolean("status"));
        // Status comes from optBoolean, which gives false for a missing key, so a response lacking
        // status is handled as a failure.
        if(String.valueOf(response.optBoolean("status")) =="false"){
            try{
                // The text comes from message.language.<code>, using the "language" preference
                // upper-cased, "SW" by default. After it is shown, DorbeRia opens.
                AppUtils.showErrorMessage(activity,response.getJSONObject("message").getJSONObject("language").getString(AppUtils.getPreference(activity,"language", "sw").toUpperCase()));
                Intent intent = new Intent(activity, DorbeRia.class);
                activity.startActivity(intent);
            }
            catch (JSONException e) {
                // A missing message path shows the generic text and stays on this screen; no
                // navigation happens in this catch.
                String errorMessage = e.getMessage();
                AppUtils.showErrorMessage(activity, "Something went wrong, Please try again");
            }
        }
        else {
        try {
            data = response.getJSONArray("data");

            for (int x = 0; x < data.length(); x++) {
                JSONObject jsonObject = data.getJSONObject(x);

                jsonObject.toString();

                // A missing managedDeviceId, router object, routerId or name throws into the
                // catch, leaving earlier elements in the list.
                String deviceCode = jsonObject.getString("managedDeviceId");

                JSONObject routerObject = jsonObject.getJSONObject("router");

                String id = routerObject.getString("routerId");
                String name = routerObject.getString("name");

                activity.devices.add(new DeviceInfo(deviceCode, id, name));
            }

            activity.adapter.notifyDataSetChanged();
        } catch (JSONException ignored) {
            // The adapter is still refreshed so any devices added before the failure are
            // displayed.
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
