/*
 * Shows the PUK from the server's answer in a popup and stores it on the RequestPUK screen. The
 * progress dialog handed in is closed first, whether the request succeeds, fails or returns an
 * unreadable answer.
 */
package app.callbacks2;

import android.app.ProgressDialog;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;

import org.json.JSONArray;
import org.json.JSONException;

import app.ui2.AppUtils;
import tz.co.vodacom.myvodacomappandroid.RequestPUK;

/**
 * Shows the PUK the server gives for the number and keeps it for the copy button.
 */
public class PukFetchCallback implements JSONArrayRequestListener {
    private final RequestPUK activity;
    private final ProgressDialog progressDialog;

    public PukFetchCallback(RequestPUK activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onResponse(JSONArray response) {
        progressDialog.dismiss();
        try {
            // Takes "puk" from the array's first object. An empty array or a missing key throws
            // before pukText is assigned, so any earlier value stays.
            activity.pukText = response.getJSONObject(0).getString("puk");
            AppUtils.showInfoPopup(activity, activity.pukText);
        } catch (JSONException e) {
            AppUtils.showErrorMessage(activity, "Something went wrong, Please try again");
        }
    }

    @Override
    public void onError(ANError anError) {
        progressDialog.dismiss();
        AppUtils.showErrorMessage(activity, "Something went wrong, Please try again");
    }
}
