/*
 * Turns a JSON array of bundle categories into BundleCategoryModel objects and opens
 * BuyBundleDescriptionActivity once for each category that parses. It completes
 * MoreFragment.loadFeature: that method shows a progress dialog and hands this callback to
 * AppUtils.fetchCategories, and onArrayLoaded dismisses the dialog before parsing. Localized names
 * are read from each "language" object under the upper-cased "language" preference. Categories
 * that fail to parse are reported together in one toast after the loop.
 */
package app.fragments;

import android.content.Intent;
import android.widget.Toast;

import com.vodacom.tz.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import callbacks.JsonArrayCallback;
import tz.co.vodacom.myvodacomappandroid.BuyBundleDescriptionActivity;
import tz.co.vodacom.myvodacomappandroid.models.BundleCategoryModel;
import tz.co.vodacom.myvodacomappandroid.models.BundleValidityModel;
import tz.co.vodacom.myvodacomappandroid.models.PaymentModel;
import app.ui2.AppUtils;

public class BundleCategoryCallback implements JsonArrayCallback {

    public final MoreFragment fragment;

    public BundleCategoryCallback(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onArrayLoaded(JSONArray array) {
        // Relies on loadFeature having assigned progressDialog before the fetch. Dismissing first
        // closes the dialog even when every category fails to parse.
        fragment.progressDialog.dismiss();
        array.toString();

        boolean skipped = false;

            // An empty array starts no activity. A category that throws JSONException is skipped
            // and the remaining categories are still opened.
            for (int i = 0; i < array.length(); i++) {
              try {
                JSONObject category = array.getJSONObject(i);

                String categoryId = category.getString("categoryId");
                JSONObject name = category.getJSONObject("name");
                JSONObject language = name.getJSONObject("language");
                // The key is the stored language upper-cased, so the default "sw" reads "SW". A
                // missing key throws JSONException, which skips this whole category.
                String catName = language.getString(AppUtils.getPreference(fragment.getContext(), "language", "sw").toUpperCase());

                String icon = category.getString("icon");
                JSONArray validityArray = category.getJSONArray("validity");
                JSONArray paymentArray = category.getJSONArray("payment");
                boolean buy_for_a_friend = category.getBoolean("buyForAFriend");

                ArrayList<BundleValidityModel> validities = new ArrayList<>();
                ArrayList<PaymentModel> payments = new ArrayList<>();

                for (int j = 0; j < validityArray.length(); j++) {
                    JSONObject validity = validityArray.getJSONObject(j);

                    JSONObject validName = validity.getJSONObject("name");
                    String validNameLang = validName.getJSONObject("language").getString(AppUtils.getPreference(fragment.getContext(), "language", "sw").toUpperCase());


                    // Each validity pairs its localized name with the string stored under
                    // "validtyId", using the same language key as the category name.
                    validities.add(new BundleValidityModel(validNameLang, validity.getString("validtyId")));
                }


                for (int k = 0; k < paymentArray.length(); k++) {
                    JSONObject payment = paymentArray.getJSONObject(k);
                    // Only the payment name comes from JSON; the second argument is always 0.
                    payments.add(new PaymentModel(payment.getString("name"), 0));
                }

                BundleCategoryModel bundleCatModel = new BundleCategoryModel(categoryId, catName, icon, validities, payments);
                bundleCatModel.setBuy_for_friend(buy_for_a_friend);
                Intent intent = new Intent(fragment.getContext(), BuyBundleDescriptionActivity.class);
                intent.putExtra("category", bundleCatModel);
                // The activity starts inside the loop, so an array of three valid categories
                // starts three activities in order.
                fragment.startActivity(intent);

              } catch (JSONException ex) {
                skipped = true;
              }
            }
        // At most one toast, however many categories failed.
        if (skipped) {
            Toast.makeText(fragment.getContext(), R.string.app_error_general_desc, Toast.LENGTH_SHORT).show();
        }
    }
}
