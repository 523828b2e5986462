/*
 * Adds a single offer from a JSON object to SpecialOffersActivity's offers list. An empty object
 * is ignored. Otherwise icon, page, banner and the localized title must all be present, and the
 * offer is inserted at the front: as a banner-copy model when iPoint exists, or as a
 * banner-and-link model when it does not. Errors dismiss the progress dialog and show a fixed
 * retry message.
 */
package app.callbacks2;

import com.androidnetworking.error.ANError;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.AppUtils;
import app.network.JsonObjectCallback;
import tz.co.vodacom.myvodacomappandroid.SpecialOffersActivity;
import tz.co.vodacom.myvodacomappandroid.models.OffersModel;

public class SpecialOffersResponseListener implements JsonObjectCallback {

    public final SpecialOffersActivity activity;

    public SpecialOffersResponseListener(SpecialOffersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ANError anError) {
        activity.progressDialog.dismiss();
        anError.toString();
        String message = "Something went wrong, Please try again";
        AppUtils.showErrorMessage(activity, message);
    }

    @Override
    public void onObjectResponse(JSONObject response) {
        response.toString();
        activity.progressDialog.dismiss();
        if (response.length() > 0) {
            try {
                String offer_icon = response.getString("icon");
                String offer_link = response.getString("page");
                String offer_banner = response.getString("banner");
                String offer_title = response.getJSONObject("title").getJSONObject("language").getString(AppUtils.getPreference(activity, "language", "sw").toUpperCase());

                //for copy banners
                if (response.has("iPoint")) {
                    String iPoint = response.getString("iPoint");
                    String iChannel = response.getString("iChannel");


                    // Insertion at index 0 puts the newest offer first; a missing iChannel next to
                    // iPoint throws, and then nothing is added or notified.
                    activity.offers.add(0, new OffersModel(offer_title, offer_banner, iChannel, iPoint));
                }
                // offers without iPoint only carry banner and page link
                else if (!response.has("iPoint")) {
                    activity.offers.add(0, new OffersModel(offer_banner, offer_link));
                }


                activity.adapter.notifyDataSetChanged();
            } catch (JSONException e) {
            }
        }
    }
}
