/*
 * Receives the category list requested by BannerPagerAdapter.fetchCategory, closes that adapter's
 * progress dialog, and turns each JSON category into a BundleCategoryModel passed to
 * BuyBundleDescriptionActivity. Category and validity names come from a per-language map keyed by
 * the stored "language" preference in upper case, with "sw" as the default.
 */
package app.adapters2;

import android.content.Intent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.AppUtils;
import callbacks.JsonArrayCallback;
import tz.co.vodacom.myvodacomappandroid.BuyBundleDescriptionActivity;
import tz.co.vodacom.myvodacomappandroid.models.BundleCategoryModel;
import tz.co.vodacom.myvodacomappandroid.models.BundleValidityModel;
import tz.co.vodacom.myvodacomappandroid.models.PaymentModel;

public class BundleCategoryCallback implements JsonArrayCallback {

    // Adapter that started the request
    public final BannerPagerAdapter pagerAdapter;

    public BundleCategoryCallback(BannerPagerAdapter bannerPagerAdapter)
    {
        this.pagerAdapter = bannerPagerAdapter;
    }

    @Override
    public void onArrayLoaded(JSONArray data)
    {
        // Dismissed before parsing, so the dialog closes even when the JSON below fails; this
        // relies on fetchCategory having set the field.
        pagerAdapter.progressDialog.dismiss();
        data.toString();

        // Open the description screen for each returned category
        try {
            // One activity is started per array element, so several categories open several
            // description screens in turn. An empty array starts nothing and only closes the
            // dialog.
            for(int i = 0; i < data.length(); i++) {

                JSONObject response = data.getJSONObject(i);
                String carID = response.getString("categoryId");
                // Example: with the preference "sw", this reads name.language.SW; getString throws
                // JSONException if that key is absent.
                String name = response.getJSONObject("name").getJSONObject("language").getString(AppUtils.getPreference(pagerAdapter.context, "language", "sw").toUpperCase());
                String icon = response.getString("icon");
                JSONArray v = response.getJSONArray("validity");
                JSONArray p = response.getJSONArray("payment");
                boolean buyForFriend = response.getBoolean("buyForAFriend");

                ArrayList<BundleValidityModel> validities = new ArrayList<>();
                ArrayList<PaymentModel> payments = new ArrayList<>();


                for(int a = 0; a < v.length(); a++) {

                    JSONObject ve = v.getJSONObject(a);
                    String lang = AppUtils.getPreference(pagerAdapter.context, "language", "sw").toUpperCase();
                    String title = ve.getJSONObject("name").getJSONObject("language").getString(lang);
                    // The key is read with the spelling "validtyId".
                    String validityId = ve.getString("validtyId");
                    validities.add(new BundleValidityModel(title, validityId));
                }

                for(int a = 0; a < p.length(); a++) {

                    JSONObject ve = p.getJSONObject(a);
                    String title = ve.getString("name");
                    // Only the payment name is read from the reply; the second PaymentModel
                    // argument is always 0 here.
                    payments.add(new PaymentModel(title, 0));
                }

                Intent details = new Intent(pagerAdapter.context, BuyBundleDescriptionActivity.class);
                BundleCategoryModel category = new BundleCategoryModel(carID,name,icon,validities,payments);
                // The buy-for-a-friend flag is set after construction because the constructor does
                // not take it.
                category.setBuy_for_friend(buyForFriend);
                details.putExtra("category", category);
                pagerAdapter.context.startActivity(details);
            }
        }

        catch(JSONException ignore) {
            // A JSONException ends the whole loop: categories before the failing one have already
            // opened their screens, and the rest are skipped.
            AppUtils.showErrorMessage(pagerAdapter.context, "Something went wrong, Please try again");
        }
    }


}
