/*
 * Handles the JSON array returned for a bundle-description request. Each item becomes a
 * BundleModel stored as the activity's selectedBundle and flagged by the mode given at
 * construction: 0 marks it recommended, 1 marks it repurchase, and any other value sets neither
 * flag. Any entry in activity.bundles whose code matches the item's subscriptionId gets the same
 * flag, and activity.selmeTor is notified. On error only the progress view is hidden, and
 * ErrorResponses.log runs when the error code is non-zero.
 */
package app.callbacks2;

import android.view.View;

import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.activity.ErrorResponses;
import app.ui2.AppUtils;
import app.network.ArrayResponseListener;
import tz.co.vodacom.myvodacomappandroid.BuyBundleDescriptionActivity;
import tz.co.vodacom.myvodacomappandroid.models.BundleModel;

public class BuyBundleDescriptionListener implements ArrayResponseListener {

    public final BuyBundleDescriptionActivity activity;
    public final int mode;

    public BuyBundleDescriptionListener(BuyBundleDescriptionActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onError(ANError error) {
        // dismiss progressbar
        activity.findViewById(R.id.progress).setVisibility(View.GONE);

        error.getMessage();
        error.getErrorCode();

        Objects.toString(error.getResponse());
        // Only a non-zero error code reaches ErrorResponses.log.
        if (error.getErrorCode() != 0) {
            ErrorResponses.log(error);
        } else {
            error.getErrorDetail();
        }
    }

    @Override
    public void onArrayResponse(JSONArray response) {
        activity.findViewById(R.id.progress).setVisibility(View.GONE);
        // A JSONException ends processing silently, and items handled before it keep their
        // changes.
        try {
            response.toString();
            // Each pass overwrites activity.selectedBundle, so with several items the last parsed
            // one stays selected; an empty array leaves it untouched.
            for (int i = 0; i < response.length(); i++) {
                // Description and validity name are read from language maps keyed by the
                // upper-cased language preference, e.g. preference "sw" looks up "SW"; a missing
                // key throws and ends the loop.
                JSONObject object = response.getJSONObject(i);

                // bundle object
                String desc = object.getJSONObject("bundle")
                        .getJSONObject("description")
                        .getJSONObject("language")
                        .getString(AppUtils.getPreference(activity, "language", "sw").toUpperCase());
                String price = object.getJSONObject("bundle")
                        .getJSONObject("price")
                        .getJSONObject("base").getString("price");
                String id = object.getJSONObject("bundle").getString("subscriptionId");

                // check for special price

                if (object.getJSONObject("bundle")
                        .getJSONObject("price")
                        .getJSONObject("special")
                        .getBoolean("published")) {
                    // A published special price replaces the base price, e.g. base "1000" with
                    // special {published: true, price: "800"} yields "800"; an absent "special"
                    // object throws JSONException and ends the loop.
                    price = object.getJSONObject("bundle")
                            .getJSONObject("price")
                            .getJSONObject("special")
                            .getString("price");
                }

                // get valididty
                JSONObject validity = object.getJSONObject("bundle").getJSONObject("validity");

                // now create bundle object
                activity.selectedBundle = new BundleModel(desc, price, id);
                activity.selectedBundle.setValidity(validity.getJSONObject("name").getJSONObject("language").getString(AppUtils.getPreference(activity, "language", "sw").toUpperCase()));


                if (mode == 0)
                    activity.selectedBundle.setRecommended(true);  // set as recommended when its a recommended list
                if (mode == 1)
                    activity.selectedBundle.setRepurchase(true);  // set as repurchase when its a repurchase list


                // check if it was a recommended bundle and update status
                for (int j = 0; j < activity.bundles.size(); j++) {
                    // The break stops at the first entry whose code equals the subscriptionId, so
                    // only one entry is flagged and the adapter is notified once per item; with a
                    // mode other than 0 or 1 nothing changes and the scan runs to the end.
                    if (activity.bundles.get(j).getCode().equals(id)) {
                        if (mode == 0) {
                            activity.bundles.get(j).setRecommended(true);
                            activity.selmeTor.notifyDataSetChanged();
                            break;
                        } else if (mode == 1) {
                            activity.bundles.get(j).setRepurchase(true);
                            activity.selmeTor.notifyDataSetChanged();
                            break;
                        }

                    }
                }
            }
        } catch (JSONException e) {
        }
    }
}
