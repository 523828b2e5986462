/*
 * Turns a JSON array of bundle categories into BundleCategoryModel entries, appends them to the
 * activity's categories list, then refreshes its categoryAdapter. Each array item takes one of
 * three shapes. An item holding "super_categories" yields one parent model per super category,
 * each with its own nested child categories. An item with "title" is parsed as a title entry, and
 * any other item is parsed as a plain category. Both callbacks hide the progress view first. On
 * error, codes 401 and 501 pass the activity to AppUtils.logoutToSplash before the error is
 * logged, and code 0 is not logged.
 */
package app.callbacks2;

import android.view.View;

import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.AppUtils;
import network.ArrayResponseListener;
import tz.co.vodacom.myvodacomappandroid.TusuaMapeneBundleTypes;
import tz.co.vodacom.myvodacomappandroid.models.BundleCategoryModel;

public class BundleCategoriesCallback implements ArrayResponseListener {

    /**
     * Activity whose progress view, categories list and categoryAdapter this callback updates.
     */
    public final TusuaMapeneBundleTypes activity;

    public BundleCategoriesCallback(TusuaMapeneBundleTypes activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ANError anError) {
        activity.findViewById(R.id.progress).setVisibility(View.GONE);
        anError.getMessage();
        anError.getErrorCode();
        Objects.toString(anError.getResponse());
        // Error code 0 takes the else branch and is not logged; every other code is logged, and
        // 401 or 501 call logoutToSplash first.
        if (anError.getErrorCode() != 0) {
            if (anError.getErrorCode() == 401 || anError.getErrorCode() == 501) {
                AppUtils.logoutToSplash(
                        activity);
            }
            androidx.activity.ErrorResponses.log(anError);
        } else {
            anError.getErrorDetail();
        }
    }

    @Override
    public void onResponse(JSONArray arr) {
        // The progress view is hidden before parsing starts, so it disappears even when parsing
        // fails.
        activity.findViewById(R.id.progress).setVisibility(View.GONE);
        arr.toString();
        try {
            for (int i = 0; i < arr.length(); i++) {
                JSONObject item = arr.getJSONObject(i);

                if (item.has("super_categories")) {
                    JSONArray super_categories = item.getJSONArray("super_categories");

                    for (int j = 0; j < super_categories.length(); j++) {
                        JSONObject supCat = super_categories.getJSONObject(j);

                        // Each super category takes its id, icon and name from its "category"
                        // object. The name key is the "language" preference upper-cased, so the
                        // default "sw" reads "SW". A missing key throws JSONException and ends the
                        // whole outer loop.
                        String id = supCat.getJSONObject(
                                "category").getString("categoryId");
                        String icon = supCat.getJSONObject(
                                "category").getString("icon");
                        String name = supCat.getJSONObject(
                                "category").getJSONObject(
                                        "name").getJSONObject("language").
                                getString(AppUtils.getPreference(activity,
                                        "language", "sw").toUpperCase());

                                        JSONArray categories = supCat.
                                                getJSONArray("bundle_categories");
                                        // Children for which parseBundleCategory returns null are
                                        // dropped, so a super category can end up with an empty
                                        // child list and is still added.
                                        ArrayList<BundleCategoryModel> bundleCategories = new ArrayList<>();

                                        for (int k = 0; k < categories.length(); k++) {
                                            BundleCategoryModel category = AppUtils.parseBundleCategory(activity, categories.getJSONObject(k));
                                            if (category != null) {
                                                bundleCategories.add(category);
                                            }
                                        }
                                        activity.categories.add(new BundleCategoryModel(id, name, icon, bundleCategories));
                                    }
                                } else if (item.has("title")) {
                                    // The title branch adds its result without a null check,
                                    // unlike the other two branches.
                                    BundleCategoryModel category = AppUtils.parseBundleCategoryTitle(activity, item);
                                    activity.categories.add(category);
                                } else {
                                    // A null result from parseBundleCategory is skipped rather
                                    // than added.
                                    BundleCategoryModel category = AppUtils.parseBundleCategory(activity, item);
                                    if (category != null) {
                                        activity.categories.add(category);
                                    }
                                }
                            }
                            // Any JSONException stops the loop. Categories added before it stay in
                            // the list and are still refreshed in the catch below.
                            activity.categoryAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.getMessage();
                            activity.categoryAdapter.notifyDataSetChanged();
                        }
                    }
}
