/*
 * Builds J4UBundleCategoryModel entries from a JSON array, appends them to the bff activity's
 * categories list, then refreshes categoryAdapter. Each item supplies an id, a localized category
 * name, iPoint, an icon, systemId, iChannel and a list of payment names. Only items whose systemId
 * is voice, internet or supa_uni are kept. Errors hide the progress view and log non-zero codes.
 */
package app.callbacks2;

import android.view.View;

import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ui2.AppUtils;
import network.ArrayResponseListener;
import tz.co.vodacom.myvodacomappandroid.bff;
import tz.co.vodacom.myvodacomappandroid.models.J4UBundleCategoryModel;
import tz.co.vodacom.myvodacomappandroid.models.PaymentModel;

public class J4UBundleCallback implements ArrayResponseListener {

    /**
     * Activity whose progress view, categories list and categoryAdapter this callback updates.
     */
    public final bff activity;

    public J4UBundleCallback(bff activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ANError anError) {
        activity.findViewById(R.id.progress).setVisibility(View.GONE);
        anError.getMessage();
        anError.getErrorCode();
        Objects.toString(anError.getResponse());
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
    public void onResponse(JSONArray arr) {
        activity.findViewById(R.id.progress).setVisibility(View.GONE);
        arr.toString();
        try {
            for (int i = 0; i < arr.length(); i++) {
                JSONObject item = arr.getJSONObject(i);

                String id = item.
                        getString("id");
                // The name key is the "language" preference upper-cased, so the default "sw" reads
                // "SW".
                String categoryName = item.getJSONObject("category").
                                        getJSONObject("language").
                        getString(AppUtils.getPreference(activity,
                                "language", "sw").toUpperCase());
                String iPoint = item.getString("iPoint");
                String image = item.getString("icon");
                String iSystemId = item.getString("systemId");
                String iChannel = item.getString("iChannel");

                JSONArray payment = item.getJSONArray("payment");
                ArrayList<PaymentModel> paymentModels = new ArrayList<>();

                for (int j = 0; j < payment.length(); j++) {
                    JSONObject paymentItem = payment.getJSONObject(j);
                    // Every payment model gets 0 as its second value; only the name comes from the
                    // response.
                    paymentModels.add(new PaymentModel(paymentItem.getString("name"), 0));
                }

                // Only categories of these systems are listed
                LinkedList<String> supportedSystems = new LinkedList<>();
                supportedSystems.add("voice");
                supportedSystems.add("internet");
                supportedSystems.add("supa_uni");
                // Items of other systems are still fully parsed before this check, so a malformed
                // unsupported item also ends the loop.
                if (supportedSystems.contains(iSystemId)) {
                    activity.categories.add(new J4UBundleCategoryModel(id,
                    categoryName, iPoint, iChannel, image, paymentModels));
                }
                    }
                    // Any exception ends processing. Categories added so far stay in the list, and
                    // the adapter is refreshed either way.
                    activity.categoryAdapter.notifyDataSetChanged();
                } catch (Exception ignore) {
                    activity.categoryAdapter.notifyDataSetChanged();
                }
    }
}
