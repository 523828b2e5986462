/*
 * Handles the network reply for the customer query list. It fills the hosting activity's queries
 * with one StringTriple per JSON item, and the SLA text is chosen from string resources. It then
 * tells the adapter so the list, and any observer such as the empty-view switcher, refreshes. Both
 * paths first dismiss the activity's progress dialog, so the dialog must already exist when the
 * request is sent.
 */
package app.customerquery.callbacks;

import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.AppUtils;
import app.model.StringTriple;
import app.network.ArrayResponseListener;
import tz.co.vodacom.myvodacomappandroid.customer_queries.CustomerQueryActivity;

public class CustomerQueryListCallback implements ArrayResponseListener {
    public final CustomerQueryActivity activity;

    public CustomerQueryListCallback(CustomerQueryActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onError(ANError anError) {
        activity.progressDialog.dismiss();
        anError.getMessage();
        // Only codes 401, 500 and 501 show a message; other non-zero codes and code 0 end with
        // just the dialog dismissed.
        if (anError.getErrorCode() != 0) {
            if (anError.getErrorCode() == 401 || anError.getErrorCode() == 501 || anError.getErrorCode() == 500) {
                AppUtils.showErrorMessage(activity, "Something went wrong, Please try again");
            }
        } else {
            anError.getErrorDetail();
        }

    }

    @Override
    public void onResponse(JSONArray array) {
        activity.progressDialog.dismiss();
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject obj = array.getJSONObject(i);
                String reference = obj.getString("reference");
                String description = obj.getString("description");
                String sla = obj.getString("sla");
                // An SLA of "3" is formatted into R.string.sla, while exactly "0" swaps in the
                // out-of-SLA text instead.
                if (!sla.equals("0")) {
                    sla = activity.getResources().getString(R.string.sla, sla);
                } else {
                    sla = activity.getResources().getString(R.string.out_of_sla);
                }
                activity.queries.add(new StringTriple(reference, description, sla));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // New items are appended to what queries already held. This call makes observers
        // registered on the adapter receive onChanged.
        activity.adapter.notifyDataSetChanged();
    }
}
