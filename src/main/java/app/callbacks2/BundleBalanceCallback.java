/*
 * Fills the bundle balance screen from the server's JSON reply. onResponse turns each entry of
 * "bundleDetails" into a Campaign card with type/amount pairs and weekly usage images, appends it
 * to activity.items, and refreshes the adapter once at the end. Both the reply path and the error
 * path hide the progress view first. On error, the code decides whether the failure is logged or
 * only its detail is read.
 */
package app.callbacks2;

import android.view.View;

import app.model3.Campaign;
import app.model3.NameValuePair;
import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.AppUtils;
import listeners.JsonObjectCallback;
import tz.co.vodacom.myvodacomappandroid.MyBundleBalanceActivity;

public class BundleBalanceCallback implements JsonObjectCallback {
    private final MyBundleBalanceActivity activity;

    public BundleBalanceCallback(MyBundleBalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ANError anError) {
        // Hidden before any branching, so the spinner stops whatever the error code is.
        activity.findViewById(R.id.progress).setVisibility(View.GONE);
        anError.getMessage();
        anError.getErrorCode();
        Objects.toString(anError.getResponse());

        // A code of 0 takes only the detail branch. Every nonzero code, 401 included, reaches
        // ErrorResponses.log.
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
    public void onResponse(JSONObject jsonObject) {
        activity.findViewById(R.id.progress).setVisibility(View.GONE);

        jsonObject.toString();

        try {
            // Both arrays are read before the loop. If either key is missing, the catch runs
            // before any card is added, so the user gets a refresh of an unchanged list plus the
            // message.
            JSONArray bundleDetailsArray = jsonObject.getJSONArray("bundleDetails");
            JSONArray usageArray = jsonObject.getJSONArray("usage");

            for (int i = 0; i < bundleDetailsArray.length(); i++) {
                JSONObject bundleDetail = bundleDetailsArray.getJSONObject(i);
                // The expiry is the nested validityPeriod.toDate.dateString, kept as the server's
                // string with no date parsing.
                String expDate = bundleDetail.getJSONObject("validityPeriod").getJSONObject("toDate").getString("dateString");
                String bundleName = bundleDetail.getString("name");
                String bundleDesc = bundleDetail.getString("desc");

                JSONArray balanceAmount = bundleDetail.getJSONObject("details").getJSONArray("balanceAmount");
                ArrayList<NameValuePair> details = new ArrayList<>();

                // Each balanceAmount entry becomes one type/amount pair. An empty array still
                // gives a card, with no details.
                for (int j = 0; j < balanceAmount.length(); j++) {
                    JSONObject balance = balanceAmount.getJSONObject(j);
                    String name = balance.getString("type");
                    String value = balance.getString("amount");
                    details.add(new NameValuePair(name, value));
                }

                Campaign bundle = new Campaign(bundleName, expDate, bundleDesc, details);
                // The same usage array is passed for every bundle, together with this bundle's
                // name.
                bundle.images = MyBundleBalanceActivity.buildWeeklyUsage(activity, usageArray, bundleName);
                activity.items.add(bundle);
            }

            // Called once after the loop rather than per card, so the adapter picks up all
            // appended cards in one refresh.
            activity.adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            // Show whatever cards were added before the failure and tell the user.
            activity.adapter.notifyDataSetChanged();
            AppUtils.showErrorMessage(activity, "Something went wrong, Please try again");
        }
    }
}
