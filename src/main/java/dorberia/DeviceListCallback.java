/*
 * Loads the devices linked to the account into the change-plan screen. onResponse hides the
 * progress bar. A false or missing status shows the server's localized text and returns to
 * DorbeRia. Otherwise each "data" element becomes a DeviceInfo appended to activity.devices, and
 * deviceAdapter is told to refresh. onError only hides the bar and shows a fixed message. The list
 * is not cleared first, so a second response adds to the entries already present.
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
import tz.co.vodacom.myvodacomappandroid.fwa.DorbeRiaChangePlanActivity;

/**
 * Linked devices Response callback.
 */

public class DeviceListCallback implements JsonObjectCallback {

    public final DorbeRiaChangePlanActivity activity;


    /**
     * Create JSON Response listener
     *
     * @param activity DorbeRiaChangePlanActivity - Called DorbeRiaChangePlanActivity activity
     */
    public DeviceListCallback(DorbeRiaChangePlanActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onResponse(JSONObject response) {
        //hide loader
        activity.findViewById(R.id.progressBar).setVisibility(View.GONE);

        //parse response
        JSONArray data = null;

        response.toString();

        if(String.valueOf(response.optBoolean("status")) =="false"){
            try{
                // The text is read from message.language, keyed by the upper-cased "language"
                // preference, or "SW" when unset. For example, preference "en" reads
                // message.language.EN.
                AppUtils.showErrorMessage(activity,response.getJSONObject("message").getJSONObject("language").getString(AppUtils.getPreference(activity,"language", "sw").toUpperCase()));
                Intent intent = new Intent(activity, DorbeRia.class);
                activity.startActivity(intent);
            }
            catch (JSONException e) {
                String errorMessage = e.getMessage();
                AppUtils.showErrorMessage(activity, "Something went wrong, Please try again");
                // A missing message path still sends the user back to DorbeRia, after the generic
                // message.
                Intent intent = new Intent(activity, DorbeRia.class);
                activity.startActivity(intent);
            }
        }
        else {

            try {
                data = response.getJSONArray("data");

                for (int x = 0; x < data.length(); x++) {
                    JSONObject jsonObject = data.getJSONObject(x);

                    String deviceCode = jsonObject.getString("managedDeviceId");

                    JSONObject routerObject = jsonObject.getJSONObject("router");

                    String id = routerObject.getString("routerId");
                    String name = routerObject.getString("name");

                    // Stored as id = managedDeviceId, name = router name and code = "". routerId
                    // is passed but not kept.
                    activity.devices.add(new DeviceInfo(deviceCode, id, name,""));
                }

                activity.deviceAdapter.notifyDataSetChanged();
            } catch (JSONException ignored) {
                // Refreshing here shows whatever entries were appended before the failing element.
                activity.deviceAdapter.notifyDataSetChanged();
                AppUtils.showErrorMessage(activity, "Something went wrong, Please try again");
            }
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
