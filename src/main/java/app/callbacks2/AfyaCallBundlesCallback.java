/*
 * Fills the bundle list of an AfyaCallBundlesActivity from a server reply, and shows the status
 * view when there is nothing to list. onResponse reads the "bundles" array, builds a BundleModel
 * for each readable entry, appends it to screen.bundles, then tells screen.selmeTor to refresh.
 * onError only reveals the status view. Each description is picked from description.language using
 * the stored "language" preference uppercased, so with the default "sw" the key read is "SW".
 */
package app.callbacks2;

import android.view.View;

import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.AppUtils;
import listeners.JsonObjectCallback;
import tz.co.vodacom.myvodacomappandroid.AfyaCallBundlesActivity;
import tz.co.vodacom.myvodacomappandroid.models.BundleModel;

public class AfyaCallBundlesCallback implements JsonObjectCallback {
    /**
     * The activity whose bundles list, selmeTor adapter and status view this callback updates.
     */
    private final AfyaCallBundlesActivity screen;

    public AfyaCallBundlesCallback(AfyaCallBundlesActivity bundleModels) {
        screen = bundleModels;
    }

    @Override
    public void onError(ANError error) {
        error.toString();
        screen.findViewById(R.id.status).setVisibility(View.VISIBLE);
    }

    @Override
    public void onResponse(JSONObject object) {
        object.toString();
        try {
            JSONArray bundlesArray = object.getJSONArray("bundles");
            for (int i = 0; i < bundlesArray.length(); i++) {
                try {
                JSONObject object2 = bundlesArray.getJSONObject(i);
                String amount = object2.getString("amount");
                String productId = object2.getString("productId");
                // An entry with no text for the current language, for example "EN" when only "SW"
                // is present, throws here and is skipped by the inner catch rather than ending the
                // loop.
                String description = object2.getJSONObject("description").getJSONObject("language").
                        getString(AppUtils.getPreference(screen, "language", "sw").toUpperCase());
                String title = object2.getString("title");
                String category = object2.getString("category");

                screen.bundles.add(new BundleModel(amount, productId, description, title, category));
                } catch (JSONException entryError) {
                    // An entry that cannot be read is skipped.
                }
            }
            screen.bundles.size();
            // The size is checked after the loop, so if bundles already held items before this
            // reply, the status view stays hidden even when no entry was added.
            if (screen.bundles.size() == 0) {
                screen.findViewById(R.id.status).setVisibility(View.VISIBLE);
            }

            screen.selmeTor.notifyDataSetChanged();


        } catch (JSONException e) {
            // The bundles array could not be read, so notifyDataSetChanged is not
            // reached.
            screen.findViewById(R.id.status).setVisibility(View.VISIBLE);
        }
    }

}
