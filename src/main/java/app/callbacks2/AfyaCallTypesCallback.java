/*
 * Fills the bundles list of an AfyaCallBundleTypes screen from a server reply in the same entry
 * format as the Afya Call bundles list. Each entry of the "bundles" array becomes a BundleModel
 * whose description comes from description.language under the uppercased "language" preference
 * (default "sw"). The selmeTor adapter is then refreshed. There is no per-entry catch, so the
 * first entry that cannot be read ends the loop.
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
import tz.co.vodacom.myvodacomappandroid.AfyaCallBundleTypes;
import tz.co.vodacom.myvodacomappandroid.models.BundleModel;

public class AfyaCallTypesCallback implements JsonObjectCallback {

    /**
     * The screen whose bundles list, selmeTor adapter and status view are updated.
     */
    private final AfyaCallBundleTypes types;

    public AfyaCallTypesCallback(AfyaCallBundleTypes bundleModels) {
        types = bundleModels;
    }

    @Override
    public void onError(ANError error) {
        error.toString();
        types.findViewById(R.id.status).setVisibility(View.VISIBLE);
    }

    @Override
    public void onResponse(JSONObject object) {
        object.toString();
        try {
            JSONArray bundlesArray = object.getJSONArray("bundles");
            for (int i = 0; i < bundlesArray.length(); i++) {
                // Entries are read in order. For example, with three entries where the second
                // lacks "title", only the first is added before the outer catch runs.
                JSONObject object2 = bundlesArray.getJSONObject(i);
                String amount = object2.getString("amount");
                String productId = object2.getString("productId");
                String description = object2.getJSONObject("description").getJSONObject("language").
                        getString(AppUtils.getPreference(types, "language", "sw").toUpperCase());
                String title = object2.getString("title");
                String category = object2.getString("category");

                types.bundles.add(new BundleModel(amount, productId, description, title, category));
            }
            types.bundles.size();
            // The status view is shown only when the list is empty after parsing, while onError
            // shows it whatever the list holds.
            if (types.bundles.size() == 0) {
                types.findViewById(R.id.status).setVisibility(View.VISIBLE);
            }

            types.selmeTor.notifyDataSetChanged();


        } catch (JSONException e) {
            // Entries parsed before a bad one stay in the list, and the adapter is notified.
            if (types.bundles.size() == 0) {
                types.findViewById(R.id.status).setVisibility(View.VISIBLE);
            }
            types.selmeTor.notifyDataSetChanged();
        }
    }

}
