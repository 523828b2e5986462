/*
 * Fills the offers list from a JSON array of bundles. Each element becomes a BundleModel flagged
 * as an offer. Its validity text is looked up as a string resource named by the element's
 * "validity" value. Models are appended to activity.bundles and the adapter is refreshed once.
 * Errors hide the spinner, and nonzero codes reach ErrorResponses.log.
 */
package app.callbacks2;

import android.content.res.Resources;
import android.view.View;

import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import listeners.ArrayResponseListener;
import tz.co.vodacom.myvodacomappandroid.OffersActivity;
import tz.co.vodacom.myvodacomappandroid.models.BundleModel;

public class OffersCallback implements ArrayResponseListener {
        private final OffersActivity activity;

        public OffersCallback(OffersActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onError(ANError anError) {
            activity.findViewById(R.id.progress).setVisibility(View.GONE);
            anError.getMessage();
            anError.getErrorCode();
            Objects.toString(anError.getResponse());

            // A code of 0 only reads the detail; any nonzero code, 401 included, is logged.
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
        public void onResponse(JSONArray jsonArray) {
            activity.findViewById(R.id.progress).setVisibility(View.GONE);
            jsonArray.toString();
            // A missing key in any element ends the loop in the empty catch. Models already added
            // stay in bundles, but neither the status check nor the adapter refresh runs.
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject bundle = jsonArray.getJSONObject(i);
                    String description = bundle.getString("description");
                    String price = bundle.getString("price");
                    String code = bundle.getString("code");
                    String offerDesc = bundle.getString("validity");
                    BundleModel bundleModel = new BundleModel(description, price, code);
                    bundleModel.setOffer(true);
                    Resources resources = activity.getResources();
                    // The server's validity string is used as a resource name in this app's
                    // package. getIdentifier returns 0 when no string resource has that name.
                    final int resourceId = resources.getIdentifier(offerDesc, "string", activity.getPackageName());
                    // An unknown name gives an empty validity rather than the raw server value.
                    if (resourceId == 0) {
                        bundleModel.setValidity("");
                    } else {
                        bundleModel.setValidity((String) resources.getText(resourceId));
                    }
                    activity.bundles.add(bundleModel);
                }
                // Checked against the whole list, so the status view shows only if nothing was
                // added and the list was already empty.
                if (activity.bundles.size() == 0) {
                    activity.findViewById(R.id.status).setVisibility(View.VISIBLE);
                }
                activity.bundlesAdapter.notifyDataSetChanged();
            } catch (JSONException ignored) {
            }
        }
    }
