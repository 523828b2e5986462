/*
 * Appends service entries from a JSON array to the service screen's list and refreshes its
 * adapter. Each element's name and description are objects keyed by language code. The callback
 * reads the key that matches the stored language preference (default sw), upper-cased. Errors go
 * through RequestErrors.closeAndGetCode as in the other CPM callbacks.
 */
package app.cpm.callbacks;

import androidx.activity.RequestErrors;
import androidx.activity.ErrorResponses;

import app.ui2.AppUtils;

import com.androidnetworking.error.ANError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import network.ArrayResponseListener;
import tz.co.vodacom.myvodacomappandroid.cpm.CPMServiceActivity;
import tz.co.vodacom.myvodacomappandroid.cpm.model.CPMServicesModel;

public class ServiceDetailsCallback implements ArrayResponseListener {

    public final CPMServiceActivity activity;

    public ServiceDetailsCallback(CPMServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONArray response) {
        activity.progressDialog.dismiss();
        response.toString();
        try {
            // services is not cleared first, so a repeated response adds the same entries again.
            for(int i = 0; i < response.length(); i++){
                final JSONObject object = response.getJSONObject(i);
                // With the preference at its default sw, the key read is SW. A missing key throws
                // and stops the loop at that element.
                String serviceName = object.getJSONObject("name").getString(AppUtils.getPreference(activity,"language","sw").toUpperCase());
                String desc = object.getJSONObject("description").getString(AppUtils.getPreference(activity,"language","sw").toUpperCase());
                // The model takes arguments in the order systemId, name, description, icon.
                // ServicesListCallback uses a three-argument form with name first.
                activity.services.add(new CPMServicesModel(object.getString("systemId"),serviceName,desc,object.getString("icon")));
            }
            // After a JSONException this is skipped; items added before the failure stay in
            // services and the adapter is notified in the catch block.
            activity.servicesAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
            activity.servicesAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(ANError anError) {
        // A zero result ends handling here. 401 and 501 throw before ErrorResponses.log, and every
        // other code is logged.
        if (RequestErrors.closeAndGetCode(activity.progressDialog, anError) == 0) {
            anError.getErrorDetail();
        } else {
            if (anError.getErrorCode() == 401 || anError.getErrorCode() == 501) {
                // An expired CPM session does not get here: RequestErrors.closeAndGetCode opens the PIN login and gives 0.
                throw new NullPointerException();
            }
            ErrorResponses.log(anError);
        }
    }
}
