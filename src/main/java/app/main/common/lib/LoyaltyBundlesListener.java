/*
 * Handles the bundles array for a TuzoPointBundleActivity: it hides the progress view, rebuilds
 * the activity's bundles list and tells the activity's adapter to redraw. Name and validity are
 * read under the upper-cased language preference, "sw" by default. The status view shows when no
 * bundle could be read or when the request failed.
 */
package app.main.common.lib;

import android.util.Log;
import android.view.View;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.vodacom.tz.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.main.common.lib.models.LoyaltyBundle;
import app.ui2.AppUtils;
import tz.co.vodacom.myvodacomappandroid.TuzoPointBundleActivity;

/**
 * Fills the Tuzo points bundle grid from the loyalty bundles answer: each bundle's code, its cost
 * in points, and its name and validity in the subscriber's language.
 */
public class LoyaltyBundlesListener implements JSONArrayRequestListener {

    public final TuzoPointBundleActivity activity;

    public LoyaltyBundlesListener(TuzoPointBundleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONArray response) {
        activity.findViewById(R.id.progress).setVisibility(View.GONE);
        // Upper-cased to match the keys of the language objects, e.g. a preference "en" reads the
        // key "EN".
        String language = AppUtils.getPreference(activity, "language", "sw").toUpperCase();
        // Cleared first so that a repeated response replaces the list rather than adding to it.
        activity.bundles.clear();
        for (int i = 0; i < response.length(); i++) {
            try {
                JSONObject bundle = response.getJSONObject(i);
                activity.bundles.add(new LoyaltyBundle(bundle.getString("bundleCode"), bundle.getInt("points"),
                        bundle.getJSONObject("name").getJSONObject("language").getString(language),
                        bundle.getJSONObject("validity").getJSONObject("language").getString(language)));
            } catch (JSONException e) {
                // A bundle with a missing field, or with no text in the current language, is
                // logged and left out, and the rest still load.
                Log.w("LoyaltyBundlesListener", "Skipping bundle " + i, e);
            }
        }
        activity.findViewById(R.id.status).setVisibility(activity.bundles.isEmpty() ? View.VISIBLE : View.GONE);
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(ANError error) {
        activity.findViewById(R.id.progress).setVisibility(View.GONE);
        activity.findViewById(R.id.status).setVisibility(View.VISIBLE);
    }
}
