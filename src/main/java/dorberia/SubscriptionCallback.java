/*
 * Fills the plan list on the subscription screen from a JSON reply whose "data" array holds one
 * object per plan. The progress bar is hidden first in every case, and a bad reply or failed
 * request shows a retry message.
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
import tz.co.vodacom.myvodacomappandroid.fwa.DorbeRiaSubscriptionPlanActivity;

/**
 * The plans a device can subscribe to, listed on the subscription screen for that device.
 */
public class SubscriptionCallback implements JsonObjectCallback {
    public final DorbeRiaSubscriptionPlanActivity activity;
    public final String deviceId;

    public SubscriptionCallback(DorbeRiaSubscriptionPlanActivity activity, String deviceId) {
        this.activity = activity;
        this.deviceId = deviceId;
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.findViewById(R.id.progressBar).setVisibility(View.GONE);
        // The device is marked as selected before parsing, so it stays selected even when the
        // reply cannot be read.
        activity.selectedDeviceId = deviceId;
        try {
            JSONArray data = response.getJSONArray("data");
            // Plans are appended to the list the activity already holds; nothing here clears it
            // first.
            for (int x = 0; x < data.length(); x++) {
                JSONObject plan = data.getJSONObject(x);
                activity.plans.add(new DeviceInfo(deviceId, plan.getString("planId"), plan.getString("internetSpeed"),
                        plan.getString("monthlyFee"), plan.getString("details")));
            }
            activity.planAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            // Plans parsed before the bad entry are already in the list, so the adapter is
            // refreshed to show them alongside the error.
            activity.planAdapter.notifyDataSetChanged();
            AppUtils.showErrorMessage(activity, "Something went wrong, Please try again");
        }
    }

    @Override
    public void onError(ANError anError) {
        activity.findViewById(R.id.progressBar).setVisibility(View.GONE);
        AppUtils.showErrorMessage(activity, "Something went wrong, Please try again");
    }
}
