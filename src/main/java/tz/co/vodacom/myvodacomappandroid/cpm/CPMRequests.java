/*
 * Builds and sends the communication-preference requests. Each path is appended to the base URL
 * after "cpm/". Each request carries the CPM token from ServerActivity as Authorization, a JSON
 * content type and low priority. The answer is parsed as a JSON object or array and handed to the
 * given listener. Screens call progress() first and keep the dialog in a field while the request
 * runs.
 */
package tz.co.vodacom.myvodacomappandroid.cpm;

import android.app.Activity;
import android.app.ProgressDialog;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.vodacom.tz.R;

import network.ApiRequest;

import org.json.JSONObject;

import tz.co.vodacom.myvodacomappandroid.ServerActivity;
import tz.co.vodacom.myvodacomappandroid.heplers.Constant;

/**
 * The communication-preference screens' requests, with the CPM token the login gave.
 */
final class CPMRequests {

    private CPMRequests() {
    }

    /**
     * Shows an indeterminate wait dialog that cannot be dismissed by back or outside taps; the
     * caller holds the returned dialog in a public field.
     */
    static ProgressDialog progress(Activity activity) {
        ProgressDialog dialog = ProgressDialog.show(activity, activity.getString(R.string.please_wait),
                activity.getString(R.string.proccess_request), true);
        dialog.setCancelable(false);
        return dialog;
    }

    private static ApiRequest request(Activity activity, ANRequest.GetRequestBuilder builder) {
        builder.addHeader("Authorization", ServerActivity.getCpmToken(activity));
        builder.addHeader("Content-Type", "application/json");
        builder.priority = Priority.LOW;
        return new ApiRequest<>(builder);
    }

    static void get(Activity activity, String path, JSONObjectRequestListener listener) {
        request(activity, new ApiRequest.GetRequestBuilder(Constant.getBaseUrl() + "cpm/" + path)).getAsJSONObject(listener);
    }

    static void getList(Activity activity, String path, JSONArrayRequestListener listener) {
        request(activity, new ApiRequest.GetRequestBuilder(Constant.getBaseUrl() + "cpm/" + path)).getAsJSONArray(listener);
    }

    static void post(Activity activity, String path, JSONObject body, JSONObjectRequestListener listener) {
        ApiRequest.PostBuilder builder = new ApiRequest.PostBuilder<>(Constant.getBaseUrl() + "cpm/" + path);
        builder.setJsonBody(body);
        request(activity, builder).getAsJSONObject(listener);
    }
}
