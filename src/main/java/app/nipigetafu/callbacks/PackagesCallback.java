/*
 * Fills the loan landing screen from one JSON object: the maximum advance, the package grid and a
 * trailing account tile, after which the adapter redraws. A missing maxAmount or packages array
 * aborts the whole fill. A bad single package is only skipped.
 */
package app.nipigetafu.callbacks;

import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.AppUtils;
import listeners.JsonObjectCallback;
import tz.co.vodacom.myvodacomappandroid.models.NipigeTafuPackageModel;
import tz.co.vodacom.myvodacomappandroid.nipigetafu.NipigeTafuActivity;

/**
 * Fills the landing grid with the loan packages the customer may take, then the account tile, and
 * shows the largest advance; a customer not eligible gets the reason.
 */
public class PackagesCallback implements JsonObjectCallback {

    public final NipigeTafuActivity activity;

    public PackagesCallback(NipigeTafuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        String language = AppUtils.getPreference(activity, "language", "sw").toUpperCase();
        try {
            activity.maxAmount.setText(activity.getString(R.string.tsh) + " " + AppUtils.formatGrouped(response.getString("maxAmount")));
            JSONArray packages = response.getJSONArray("packages");
            for (int i = 0; i < packages.length(); i++) {
                // This inner catch keeps one malformed package from dropping the rest.
                try {
                    JSONObject item = packages.getJSONObject(i);
                    activity.packages.add(new NipigeTafuPackageModel(item.getString("id"),
                            item.getJSONObject("name").getString(language), item.optString("icon"), item.getString("bandGroup")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The account tile is added after the loop, so it sits after every package in the
            // grid.
            activity.packages.add(new NipigeTafuPackageModel(activity.getString(R.string.my_account), null, R.mipmap.info_nipige_tafu));
            activity.adapter.notifyDataSetChanged();
            // eligible defaults to true when absent, so only an explicit false calls
            // checkEligibility.
            if (!response.optBoolean("eligible", true)) {
                activity.checkEligibility();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(ANError anError) {
        // Any request error shows the generic error message, and the grid stays as it was.
        AppUtils.showErrorMessage(activity, activity.getString(R.string.error));
    }
}
