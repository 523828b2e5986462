/*
 * Fills the activity's bundleModels list from a JSON array of bundles, then refreshes the selmeTor
 * adapter. Each bundle gives a localized description, a price and a bundle code. If nothing was
 * added, the status view is made visible. The progress view is hidden on both success and error.
 * Errors with a non-zero code are logged, and code 0 is not.
 */
package app.callbacks2;

import android.view.View;

import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.AppUtils;
import network.ArrayResponseListener;
import tz.co.vodacom.myvodacomappandroid.BuyBundleDescriptionTusuaActivity;
import tz.co.vodacom.myvodacomappandroid.models.BundleModel;

public class BundleDescriptionCallback implements ArrayResponseListener {

    /**
     * Activity owning the progress and status views, the bundleModels list and the selmeTor
     * adapter that this callback fills.
     */
    public final BuyBundleDescriptionTusuaActivity activity;

    public BundleDescriptionCallback(BuyBundleDescriptionTusuaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ANError anError) {
        activity.findViewById(R.id.progress).setVisibility(View.GONE);
        anError.getMessage();
        anError.getErrorCode();
        Objects.toString(anError.getResponse());
        // Only non-zero codes are logged; no code, 401 included, ends the session in this
        // callback.
        if (anError.getErrorCode() != 0) {
            if (anError.getErrorCode() != 401) {
                anError.getErrorCode();
            }
            androidx.activity.ErrorResponses.log(anError);
        } else {
            anError.getErrorDetail();
        }
    }

    @Override
    public void onResponse(JSONArray arr) {
        activity.findViewById(R.id.progress).setVisibility(View.GONE);
        arr.toString();
        try {
            for (int i = 0; i < arr.length(); i++) {
                JSONObject item = arr.getJSONObject(i);
                // The description comes from the saved "language" preference, upper-cased, so the
                // default "sw" reads key "SW". An item without that key is skipped.
                JSONObject languages = item.getJSONObject("description").getJSONObject("language");
                String languageKey = AppUtils.getPreference(activity,
                                                "language", "sw").toUpperCase();
                if (!languages.has(languageKey)) {
                    continue;
                }
                String desc = languages.getString(languageKey);
                // Price and bundle code are read as strings. If either is missing, the
                // JSONException ends the loop and also skips the empty-list check and the adapter
                // refresh below.
                String price = item.getString("price");
                        String bundleCode = item.getString("bundleCode");

                                    activity.bundleModels
                                            .add(new BundleModel(desc, price, bundleCode));
                                }
                                // Checked after the loop, so the status view shows only when no
                                // item was usable, which includes an empty array.
                                if (activity.bundleModels.size() == 0) {
                                    activity.findViewById(R.id.status)
                                            .setVisibility(View.VISIBLE);
                                }
                                activity.selmeTor.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.getMessage();
                        }
                    }

}
