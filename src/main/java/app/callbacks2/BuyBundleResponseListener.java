/*
 * Fills BuyBundleActivity's lists from a JSON array in one of two ways, chosen by the mode given
 * at construction. Mode 0 builds the category tree: super-category items become a
 * BundleCategoryModel holding their parsed sub-categories, while titled and plain items are parsed
 * through AppUtils; categoryAdapter is then notified. Any other mode builds repurchase
 * BundleModels with price and validity, shows previousBody once at least one exists, and notifies
 * repurchaseAdapter. Errors hide the progress view, and a 401 or 501 code also calls
 * AppUtils.logoutToSplash before the error is logged.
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

import androidx.activity.ErrorResponses;
import app.ui2.AppUtils;
import app.network.ArrayResponseListener;
import tz.co.vodacom.myvodacomappandroid.BuyBundleActivity;
import tz.co.vodacom.myvodacomappandroid.models.BundleCategoryModel;
import tz.co.vodacom.myvodacomappandroid.models.BundleModel;

public class BuyBundleResponseListener implements ArrayResponseListener {

    public final BuyBundleActivity activity;
    public final int mode;

    public BuyBundleResponseListener(BuyBundleActivity activity, int mode) {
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
        if (error.getErrorCode() != 0) {
            // Only 401 and 501 lead to AppUtils.logoutToSplash; ErrorResponses.log runs for every
            // non-zero code, including these two.
            if (error.getErrorCode() == 401 || error.getErrorCode() == 501) {
                AppUtils.logoutToSplash(activity);
            }
            ErrorResponses.log(error);
        } else {
            error.getErrorDetail();
        }
    }

    @Override
    public void onArrayResponse(JSONArray response) {
        activity.findViewById(R.id.progress).setVisibility(View.GONE);

        response.toString();
        // Mode 0 is the category listing; every other value, not just 1, takes the repurchase
        // branch.
        if (mode == 0) {
            try {
                for (int i = 0; i < response.length(); i++) {
                    JSONObject object = response.getJSONObject(i);

                    // Each item is classified by its keys in a fixed order: "super_categories"
                    // wins over "title", and an item with neither is parsed as a single category.
                    if (object.has("super_categories")) {
                        JSONArray superCategories = object.getJSONArray("super_categories");
                        for (int j = 0; j < superCategories.length(); j++) {
                            JSONObject superCategory = superCategories.getJSONObject(j);
                            // Category id, icon and name come from the nested "category" object;
                            // the name uses the upper-cased language preference as its key, e.g.
                            // "sw" reads language.SW.
                            String categoryId = superCategory.getJSONObject("category").getString("categoryId");
                            String icon = superCategory.getJSONObject("category").getString("icon");
                            String name = superCategory.getJSONObject("category")
                                    .getJSONObject("name")
                                    .getJSONObject("language")
                                    .getString(AppUtils.getPreference(activity, "language", "sw").toUpperCase());
                            JSONArray bundleCategories = superCategory.getJSONArray("bundle_categories");

                            // bundle categories belonging to this super category
                            ArrayList<BundleCategoryModel> subCategories = new ArrayList<>();
                            // Sub-categories that AppUtils.parseBundleCategory returns as null are
                            // dropped, so the list may be shorter than bundle_categories or even
                            // empty.
                            for (int k = 0; k < bundleCategories.length(); k++) {
                                BundleCategoryModel model = AppUtils.parseBundleCategory(activity, bundleCategories.getJSONObject(k));
                                if (model != null) {
                                    subCategories.add(model);
                                }
                            }
                            // Entries already in activity.categories are kept, and new ones are
                            // appended after them.
                            activity.categories.add(new BundleCategoryModel(categoryId, name, icon, subCategories));
                        }
                    } else if (object.has("title")) {
                        activity.categories.add(AppUtils.parseBundleCategoryTitle(activity, object));
                    } else {
                        // The same null filter as for sub-categories applies: a plain item that
                        // fails to parse is left out of the list.
                        BundleCategoryModel model = AppUtils.parseBundleCategory(activity, object);
                        if (model != null) {
                            activity.categories.add(model);
                        }
                    }
                }
                activity.categoryAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.toString();
                // On a parse failure the categories added before the bad item stay and the adapter
                // is still notified, so a partial list is shown.
                activity.categoryAdapter.notifyDataSetChanged();
            }
        } else {
            response.toString();

            try {
                // A missing key in any item stops the loop; items added before it stay, and the
                // adapter is still notified.
                for (int i = 0; i < response.length(); i++) {
                    JSONObject object = response.getJSONObject(i);

                    String desc = object.getJSONObject("bundle")
                            .getJSONObject("description")
                            .getJSONObject("language")
                            .getString(AppUtils.getPreference(activity, "language", "sw").toUpperCase());
                    String price = object.getJSONObject("bundle")
                            .getJSONObject("price")
                            .getJSONObject("base").getString("price");
                    String subscriptionId = object.getJSONObject("bundle").getString("subscriptionId");

                    // check for special price
                    if (object.getJSONObject("bundle")
                            .getJSONObject("price")
                            .getJSONObject("special")
                            .getBoolean("published")) {
                        // A published special price overrides the base price, e.g. base "500" with
                        // a published special of "400" stores "400".
                        price = object.getJSONObject("bundle")
                                .getJSONObject("price")
                                .getJSONObject("special")
                                .getString("price");
                    }

                    JSONObject validity = object.getJSONObject("bundle").getJSONObject("validity");

                    BundleModel model = new BundleModel(desc, price, subscriptionId);
                    model.setValidity(validity.getJSONObject("name").getJSONObject("language").getString(AppUtils.getPreference(activity, "language", "sw").toUpperCase()));

                    activity.repurchaseItems.add(model);


                    // This check runs after every add, so it is true from the first item on; with
                    // an empty array previousBody's visibility is left as it was.
                    if (activity.repurchaseItems.size() > 0) {

                        activity.previousBody.setVisibility(View.VISIBLE);

                    }
                }

                activity.repurchaseAdapter.notifyDataSetChanged();

            } catch (JSONException e) {
                activity.repurchaseAdapter.notifyDataSetChanged();
            }

        }
    }
}
