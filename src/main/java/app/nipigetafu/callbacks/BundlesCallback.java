/*
 * Handles the answer to the bundle list request for the bundles screen. On both paths it hides the
 * progress view first. Each JSON entry is appended to the activity's bundles list, then selmeTor
 * is notified. A failure or an empty result shows a status text.
 */
package app.nipigetafu.callbacks;

import android.view.View;
import android.widget.TextView;

import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import network.ArrayResponseListener;
import tz.co.vodacom.myvodacomappandroid.models.NipigeTafuPackageModel;
import tz.co.vodacom.myvodacomappandroid.nipigetafu.NipigeTafuBundlesActivity;

/**
 * Fills the band group's bundles the customer may take on loan; an empty answer shows the status
 * text instead.
 */
public class BundlesCallback implements ArrayResponseListener {

    public final NipigeTafuBundlesActivity activity;

    public BundlesCallback(NipigeTafuBundlesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONArray response) {
        activity.findViewById(R.id.progress).setVisibility(View.GONE);
        try {
            for (int i = 0; i < response.length(); i++) {
                JSONObject item = response.getJSONObject(i);
                // bandName fills both of the model's first two arguments, and icon is optional and
                // becomes an empty string when absent.
                activity.bundles.add(new NipigeTafuPackageModel(item.getString("bandName"), item.getString("bandName"),
                        item.optString("icon"), item.getString("bandGroup")));
            }
        } catch (JSONException e) {
            // A malformed entry stops the loop there, and entries already added stay in the list.
            e.printStackTrace();
        }
        // This check runs after parsing, so an answer that fails on its first entry also shows the
        // no-bundles text.
        if (activity.bundles.isEmpty()) {
            showStatus(activity.getString(R.string.no_bundles));
        }
        activity.selmeTor.notifyDataSetChanged();
    }

    @Override
    public void onError(ANError anError) {
        activity.findViewById(R.id.progress).setVisibility(View.GONE);
        showStatus(activity.getString(R.string.error));
    }

    private void showStatus(String text) {
        TextView status = activity.findViewById(R.id.status);
        status.setText(text);
        status.setVisibility(View.VISIBLE);
    }
}
