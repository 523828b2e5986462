/*
 * Builds the reward category list from a JSON array and refreshes its adapter, but only when
 * position is 0; other positions just hide the progress view. Each element takes one of three
 * shapes: a super_categories group whose items carry child categories, a title entry, or a plain
 * category for AppUtils.parseBundleCategory. Each shape becomes one or more BundleCategoryModel
 * entries in category.categories. onError hides the progress view and branches on the raw error
 * code instead of calling RequestErrors.
 */
package app.reward.callbacks;

import android.view.View;

import androidx.activity.ErrorResponses;

import app.ui2.AppUtils;

import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import network.ArrayResponseListener;
import tz.co.vodacom.myvodacomappandroid.models.BundleCategoryModel;
import tz.co.vodacom.myvodacomappandroid.reward.RewardChooseCategory;

public class RewardCategoryCallback implements ArrayResponseListener {

    /**
     * Screen that owns the progress view, the categories list and the categoryAdapter this
     * callback updates.
     */
    public final RewardChooseCategory category;
    /**
     * Only 0 makes onResponse parse the response.
     */
    public final int position;

    public RewardCategoryCallback(RewardChooseCategory category, int position) {
        this.category = category;
        this.position = position;
    }

    @Override
    public void onResponse(JSONArray response) {
        // Hidden before the position check, so the spinner clears for every position.
        category.findViewById(R.id.progress).setVisibility(View.GONE);
        if(position == 0) {
            try {
                for (int i = 0; i < response.length(); i++) {
                    JSONObject object = response.getJSONObject(i);
                    object.toString();
                    // Keys are tested in order, so an element with super_categories is treated as
                    // a group even if it also has title.
                    if (object.has("super_categories")) {
                        // Super categories group their own bundle categories.
                        JSONArray superCategories = object.getJSONArray("super_categories");
                        for (int j = 0; j < superCategories.length(); j++) {
                            JSONObject superCategory = superCategories.getJSONObject(j);
                            // Id, icon and name all come from the nested category object. The name
                            // path is name.language, then the upper-cased preference, e.g. SW.
                            String categoryId = superCategory.getJSONObject("category").getString("categoryId");
                            String icon = superCategory.getJSONObject("category").getString("icon");
                            String name = superCategory.getJSONObject("category").getJSONObject("name")
                                    .getJSONObject("language").getString(AppUtils.getPreference(category, "language", "sw").toUpperCase());
                            JSONArray bundleCategories = superCategory.getJSONArray("bundle_categories");
                            ArrayList<BundleCategoryModel> children = new ArrayList<>();
                            for (int k = 0; k < bundleCategories.length(); k++) {
                                BundleCategoryModel model = AppUtils.parseBundleCategory(category, bundleCategories.getJSONObject(k));
                                // parseBundleCategory can return null; such entries are dropped
                                // rather than added.
                                if (model != null) {
                                    children.add(model);
                                }
                            }
                            // Each super category becomes one model that holds its parsed
                            // children, possibly an empty list.
                            category.categories.add(new BundleCategoryModel(categoryId, name, icon, children));
                        }
                    } else if (object.has("title")) {
                        // Title elements are added as returned, with no null check, unlike the
                        // plain case below.
                        category.categories.add(AppUtils.parseBundleCategoryTitle(category, object));
                        object.toString();
                    } else {
                        BundleCategoryModel model = AppUtils.parseBundleCategory(category, object);
                        if (model != null) {
                            category.categories.add(model);
                        }
                    }
                }
                // Any JSONException jumps past this call, so entries already added stay in
                // categories but the adapter is not refreshed.
                category.categoryAdapter.notifyDataSetChanged();
            } catch (JSONException e) {}
        }
    }

    @Override
    public void onError(ANError anError) {
        // Hidden first so the progress view clears whatever the error code.
        category.findViewById(R.id.progress).setVisibility(View.GONE);
        anError.getMessage();
        anError.getErrorCode();
        Objects.toString(anError.getResponse());
        // Error code 0 ends handling. 401 and 501 log out to the splash screen and then still
        // reach ErrorResponses.log.
        if (anError.getErrorCode() == 0) {
            anError.getErrorDetail();
        } else {
            if(anError.getErrorCode() == 401 || anError.getErrorCode() == 501){
                AppUtils.logoutToSplash(category);
            }
            ErrorResponses.log(anError);
        };
    }
}
