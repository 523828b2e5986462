/*
 * Handles the device status response for InternationalActivity. On success, each entry of "data"
 * becomes a Notice holding the managed device id, router id and router name. These are appended to
 * the activity's categories list and the adapter is refreshed. A response whose "status" is false
 * shows the localized message and opens HomePageActivity. Errors hide the progress bar and show a
 * generic message.
 */
package app.callbacks2;

import android.content.Intent;
import android.view.View;

import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.AppUtils;
import app.model3.Notice;
import network.JsonObjectCallback;
import tz.co.vodacom.myvodacomappandroid.HomePageActivity;
import tz.co.vodacom.myvodacomappandroid.InternationalActivity;

public class InternationalStatusCallback implements JsonObjectCallback {
    public final InternationalActivity activity;

    public InternationalStatusCallback(InternationalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ANError error) {
        activity.findViewById(R.id.progressBar).setVisibility(View.GONE);
        String errBody = error.getErrorBody();
        AppUtils.showErrorMessage(activity,
                "Something went wrong, Please try again");
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.findViewById(R.id.progressBar).setVisibility(View.GONE);
        response.toString();
        // optBoolean returns false when "status" is missing, so a response without it also takes
        // this failure branch.
        if (String.
                valueOf(response.optBoolean("status")) == "false") {
            try {
                // The message is read from message.language under the upper-cased "language"
                // preference. If any key is missing, the JSONException skips both the message and
                // the move to the home screen.
                AppUtils.showErrorMessage(activity,
                        response.getJSONObject("message").getJSONObject("language").
                                getString(AppUtils.getPreference(activity,
                                        "language", "sw").toUpperCase()));
                Intent home = new Intent(activity, HomePageActivity.class);
                activity.startActivity(home);
            } catch (JSONException e) {
                e.getMessage();
            }
        } else {
            try {
                JSONArray arr = response.getJSONArray("data");

                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.getJSONObject(i);

                    String managedDeviceId = obj.getString("managedDeviceId");
                    JSONObject routerObj = obj.getJSONObject("router");
                    String routerId = routerObj.getString("routerId");
                    String name = routerObj.getString("name");
                    // The fourth Notice value is always an empty string here.
                    activity.categories.add(new Notice(managedDeviceId,
                            routerId, name, ""));

                }
                // A malformed entry ends the loop. Devices added before it stay in the list, and
                // the adapter is refreshed in that case as well.
                activity.adapter.notifyDataSetChanged();
            } catch (JSONException ignore) {
                activity.adapter.notifyDataSetChanged();
            }
        }
    }
}
