/*
 * Marks bundles on the ShowMax screen from a list fetched from the server. kind 0 marks
 * recommended bundles and kind 1 marks repurchase bundles. Each element is read through key names
 * held by the activity (bundleExtraKey, descriptionKey, priceKey, languageKey). The result is a
 * BundleModel whose name and validity are in the language stored in preferences. That model
 * becomes activity.selectedBundle, and the entry in activity.bundles with the same code gets the
 * same flag. Errors only hide the progress view.
 */
package app.callbacks2;

import android.view.View;

import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.AppUtils;
import listeners.ArrayResponseListener;
import tz.co.vodacom.myvodacomappandroid.ShowMaxBundlesDescriptionActivity;
import tz.co.vodacom.myvodacomappandroid.models.BundleModel;

public class ShowMaxBundlesCallback implements ArrayResponseListener {
    private final ShowMaxBundlesDescriptionActivity activity;
    /**
     * 0 sets the recommended flag and 1 sets the repurchase flag. Any other value builds the model
     * with neither flag and marks no list entry.
     */
    private final int kind;

    public ShowMaxBundlesCallback(ShowMaxBundlesDescriptionActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onError(ANError anError) {
        activity.findViewById(R.id.progress).setVisibility(View.GONE);
        if (anError.getErrorCode() != 0) {
            if (anError.getErrorCode() != 401) {
                anError.getErrorCode();
            }
        } else {
            anError.getErrorDetail();
        }
    }

    @Override
    public void onResponse(JSONArray myPlanListarray) {
        activity.findViewById(R.id.progress).setVisibility(View.GONE);
        try {
            for (int i = 0; i < myPlanListarray.length(); i++) {
                JSONObject bundle = myPlanListarray.getJSONObject(i);
                // The preference stored under languageKey (default "sw") is upper-cased to pick
                // the text, e.g. a stored "en" reads the "EN" key.
                String name = bundle.getJSONObject(activity.bundleExtraKey)
                        .getJSONObject(activity.descriptionKey)
                        .getJSONObject(activity.languageKey)
                        .getString(AppUtils.getPreference(activity, activity.languageKey, "sw").toUpperCase());
                String price = bundle.getJSONObject(activity.bundleExtraKey)
                        .getJSONObject(activity.priceKey)
                        .getJSONObject("base")
                        .getString(activity.priceKey);
                String code = bundle.getJSONObject(activity.bundleExtraKey)
                        .getString("subscriptionId");
                // When price.special.published is true, the special price replaces the base price.
                // A missing special object throws and stops the loop.
                if (bundle.getJSONObject(activity.bundleExtraKey).getJSONObject(activity.priceKey).getJSONObject("special").getBoolean("published")) {
                    price = bundle.getJSONObject(activity.bundleExtraKey).getJSONObject(activity.priceKey).getJSONObject("special").getString(activity.priceKey);
                }
                JSONObject validityObject = bundle.getJSONObject(activity.bundleExtraKey).getJSONObject("validity");
                // Replaced on each element, so after the loop selectedBundle holds the last
                // element's model.
                activity.selectedBundle = new BundleModel(name, price, code);
                activity.selectedBundle.setValidity(validityObject.getJSONObject("name").getJSONObject(activity.languageKey).getString(AppUtils.getPreference(activity, activity.languageKey, "sw").toUpperCase()));

                if (kind == 0) {
                    activity.selectedBundle.setRecommended(true);
                }
                if (kind == 1) {
                    activity.selectedBundle.setRepurchase(true);
                }
                // Only the first bundle with the same code is flagged, then the adapter is
                // refreshed. If none matches, the list is left as it is.
                for (int j = 0; j < activity.bundles.size(); j++) {
                    if (activity.bundles.get(j).getCode().equals(code) && kind == 0) {
                        activity.bundles.get(j).setRecommended(true);
                        activity.bundlesAdapter.notifyDataSetChanged();
                        break;
                    } else if (activity.bundles.get(j).getCode().equals(code) && kind == 1) {
                        activity.bundles.get(j).setRepurchase(true);
                        activity.bundlesAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            // A malformed element ends the loop. Flags set for earlier elements remain.
            e.getMessage();
        }
    }
}
