/*
 * Handles the response to the "feature/deployed" request that MoreFragment.onCreateView sends. For
 * each feature flagged "new", every menu option whose slag equals the feature's "systemId" is
 * flagged as new and moved to index 2 of the fragment's shared options list, the last cell of the
 * first row in the three-column grid. The adapter is then refreshed once. A request error shows a
 * fixed message, and any exception while parsing is swallowed.
 */
package app.fragments;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;

import org.json.JSONArray;
import org.json.JSONObject;

import tz.co.vodacom.myvodacomappandroid.models.MoreOptionModel;
import app.ui2.AppUtils;

public class DeployedFeaturesCallback implements JSONArrayRequestListener {

    public final MoreFragment fragment;

    public DeployedFeaturesCallback(MoreFragment fragment) {

        this.fragment = fragment;
    }
    @Override
    public void onResponse(JSONArray response) {
        response.toString();

        if (response.length() > 0) {
            try {
                for (int i = 0; i < response.length(); i++) {

                    JSONObject feature = response.getJSONObject(i);

                    boolean newFeature = feature.getBoolean("new");

                    // move newly deployed features to the third slot of the menu
                    if (newFeature) {
                        // A match at b=5 is removed and reinserted at 2, shifting the items that
                        // were at 2–4 to 3–5, so b=6 goes on with the item that followed the
                        // match. add(2, ...) needs at least two remaining items; otherwise the
                        // exception is caught.
                        for (int b = 0; b < fragment.options.size(); b++) {
                            if (fragment.options.get(b).getSlag() != null) {
                                if (fragment.options.get(b).getSlag().equals(feature.getString("systemId"))) {
                                    MoreOptionModel model = fragment.options.get(b);
                                    fragment.options.remove(b);
                                    model.setNew_feature(true);
                                    fragment.options.add(2, model);
                                }
                            }
                        }
                    }


                }

                // An exception anywhere in the loop skips this refresh, although moves already
                // made stay in the list.
                fragment.adapter.notifyDataSetChanged();

            } catch (Exception e) {
                e.getMessage();
            }
        }
    }

    @Override
    public void onError(ANError anError) {
        // The error body is read but not shown; the user always sees the same fixed text.
        String e = anError.getErrorBody();
        AppUtils.showErrorMessage(fragment.getContext(), "Something went wrong, Please try again");
    }
}
