/*
 * Turns the bundle response for ShakeFragment into a purchase screen. It dismisses the fragment's
 * progress dialog and turns each distinct validity in the response into a BundleValidityModel
 * labelled in the preferred language. It pairs these with a fixed list of payment options in a
 * BundleCategoryModel. It then cancels the fragment's countdown timer and starts
 * BuyBundleDescriptionSyreNiaActivity with the model and the raw response. Any JSONException ends
 * the handling with no screen opened.
 */
package app.brivaria;

import android.content.Intent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.AppUtils;

import callbacks.JsonArrayCallback;

import tz.co.vodacom.myvodacomappandroid.BuyBundleDescriptionSyreNiaActivity;
import tz.co.vodacom.myvodacomappandroid.models.BundleCategoryModel;
import tz.co.vodacom.myvodacomappandroid.models.BundleValidityModel;
import tz.co.vodacom.myvodacomappandroid.models.PaymentModel;

public class BundleResponseListener implements JsonArrayCallback {
    public final ShakeFragment fragment;

    public BundleResponseListener(ShakeFragment shakeFragment) {
        fragment = shakeFragment;
    }

    @Override
    public void onArrayLoaded(JSONArray response) {
        // Dismissed before parsing, so the dialog closes even when the response cannot be read.
        fragment.progressDialog.dismiss();
        response.toString();
        // The body runs once; the break on JSONException leaves the loop without starting any
        // activity.
        for (int i = 0; i < 1; i++) {

            try {
                String title = "Shake And Win";
                // The language preference defaults to "sw" and is uppercased, so any case of "sw"
                // selects the second title.
                if (AppUtils.getPreference(fragment.getContext(), "language", "sw").toUpperCase().equals("SW")) {
                    title = "Tikisa Ushinde";
                }
                JSONArray services =
                        new JSONArray("[{\"validtyId\":\"monthly\",\"name\":{\"language\":{\"EN\":\"Monthly\",\"SW\":\"Mwezi\"}},\"sorting\":-85},{\"validtyId\":\"weekly\",\"name\":{\"language\":{\"EN\":\"Weekly\",\"SW\":\"Wiki\"}},\"sorting\":4}]");
                JSONArray payments =
                        new JSONArray("[{\"name\":\"Airtime\",\"systemId\":\"airtime\",\"icon\":null},{\"name\":\"M-Pesa\",\"systemId\":\"mpesa\",\"icon\":null}]");

                ArrayList<BundleValidityModel> bundleValidityModels = new ArrayList<BundleValidityModel>();
                ArrayList<PaymentModel> paymentModels = new ArrayList<PaymentModel>();

                ArrayList<String> ids = new ArrayList<>();
                JSONArray services2 = new JSONArray();
                // Keeps the first validity object seen for each validtyId, in response order.
                // Example: entries with ids weekly, weekly, monthly give services2 = [weekly,
                // monthly].
                for (int j = 0; j < response.length(); j++) {
                    // An entry without a "validity" object or a "validtyId" throws and abandons
                    // the whole response.
                    JSONObject child = response.getJSONObject(j).getJSONObject("validity");
                    if (!ids.contains(child.getString("validtyId"))) {
                        child.getString("validtyId");
                        ids.add(child.getString("validtyId"));
                        services2.put(child);
                    }
                }
                for (int j = 0; j < services2.length(); j++) {
                    JSONObject service = services2.getJSONObject(j);
                    // The label is the key under name.language that matches the uppercased
                    // preference, such as "SW"; a missing key throws JSONException.
                    bundleValidityModels.add(new BundleValidityModel(service.getJSONObject("name").getJSONObject("language").getString(AppUtils.getPreference(fragment.getContext(), "language", "sw").toUpperCase()), service.getString("validtyId")));

                }
                for (int j = 0; j < payments.length(); j++) {
                    JSONObject payment = payments.getJSONObject(j);
                    // Only each payment's name is kept, paired with 0.
                    paymentModels.add(new PaymentModel(payment.getString("name"), 0));
                }
                BundleCategoryModel bundleCategoryModel = new BundleCategoryModel("shake_win", title, "https://cdn.example/assets/app/downloadFile/supa%20speed.png", bundleValidityModels, paymentModels);
                bundleCategoryModel.setBuy_for_friend(true);
                Intent intent = new Intent(fragment.getContext(), BuyBundleDescriptionSyreNiaActivity.class);
                intent.putExtra("category", bundleCategoryModel);
                // The full, undeduplicated response goes along as a string beside the deduplicated
                // category.
                intent.putExtra("validity", response.toString());

                // Stops the countdown before leaving the fragment.
                if (fragment.timer != null) {
                    fragment.timer.cancel();
                }
                fragment.startActivity(intent);
            } catch (JSONException jsonException) {
                break;
            }
        }
    }
}
