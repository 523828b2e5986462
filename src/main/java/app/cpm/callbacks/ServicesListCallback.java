/*
 * Fills the services list screen from a JSON array of services and refreshes its adapter. Each
 * localized name and description is read by the upper-cased language preference. Unlike the other
 * CPM callbacks, it answers 401 and 501 by opening CPMLoginActivity instead of throwing.
 */
package app.cpm.callbacks;

import android.content.Intent;

import androidx.activity.RequestErrors;
import androidx.activity.ErrorResponses;

import app.ui2.AppUtils;

import com.androidnetworking.error.ANError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import network.ArrayResponseListener;
import tz.co.vodacom.myvodacomappandroid.cpm.CPMLoginActivity;
import tz.co.vodacom.myvodacomappandroid.cpm.CPMServicesActivity;
import tz.co.vodacom.myvodacomappandroid.cpm.model.CPMServicesModel;

public class ServicesListCallback implements ArrayResponseListener {

    public final CPMServicesActivity activity;

    public ServicesListCallback(CPMServicesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONArray response) {
        activity.progressDialog.dismiss();
        response.toString();
        try {
            // activity.services is not cleared here, so each response appends to what is already
            // listed.
            for(int i = 0; i < response.length(); i++){
               final JSONObject object = response.getJSONObject(i);
               // The default preference sw gives key SW. If an element lacks that key, getString
               // throws and the later elements are skipped.
               String serviceName = object.getJSONObject("name").getString(AppUtils.getPreference(activity,"language","sw").toUpperCase());
                String desc = object.getJSONObject("description").getString(AppUtils.getPreference(activity,"language","sw").toUpperCase());
                // Arguments are name, systemId and description, in that order, with no icon.
                activity.services.add(new CPMServicesModel(serviceName,object.getString("systemId"), desc));
            }
            // When parsing fails, the adapter is notified in the catch block instead.
            activity.servicesAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
            activity.servicesAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(ANError anError) {
        // A zero result from closeAndGetCode ends handling; nothing else runs for that error.
        if (RequestErrors.closeAndGetCode(activity.progressDialog, anError) == 0) {
            anError.getErrorDetail();
        } else {
            if (anError.getErrorCode() == 401 || anError.getErrorCode() == 501) {
                // 401 and 501 open the login screen and then still fall through to ErrorResponses.log.
                activity.startActivity(new Intent(activity, CPMLoginActivity.class));
            }
            ErrorResponses.log(anError);
        }
    }
}
