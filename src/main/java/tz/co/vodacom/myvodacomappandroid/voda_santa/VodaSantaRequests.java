/*
 * Request plumbing shared by the festive screens. progress builds the waiting dialog, and get
 * builds a GET on "festive-campaign/" plus a path. getObject and getArray send that GET, expecting
 * an object or an array, and post sends a JSON body. Every request carries the user's token and a
 * JSON content type at low priority.
 */
package tz.co.vodacom.myvodacomappandroid.voda_santa;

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
 * The festive screens' requests to the campaign's paths, sent the way its adapters send them.
 */
final class VodaSantaRequests {

    /**
     * Only static helpers; no instances.
     */
    private VodaSantaRequests() {
    }

    static ProgressDialog progress(Activity activity) {
        ProgressDialog dialog = ProgressDialog.show(activity, activity.getString(R.string.please_wait),
                activity.getString(R.string.proccess_request), true);
        // Back and outside taps do not close it; it stays until code dismisses it.
        dialog.setCancelable(false);
        return dialog;
    }

    static ANRequest get(Activity activity, String path) {
        // For example, the path "points" gives the base URL followed by "festive-campaign/points".
        ANRequest.GetRequestBuilder builder = new ANRequest.GetRequestBuilder<>(Constant.getBaseUrl() + "festive-campaign/" + path);
        builder.addHeaders("Authorization", ServerActivity.getUserToken(activity));
        builder.addHeaders("Content-Type", "application/json");
        builder.priority = Priority.LOW;
        // Returns the request without sending it; getObject and getArray choose how the response
        // is parsed.
        return new ANRequest<>(builder);
    }

    static void getObject(Activity activity, String path, JSONObjectRequestListener listener) {
        get(activity, path).getAsJSONObject(listener);
    }

    static void getArray(Activity activity, String path, JSONArrayRequestListener listener) {
        get(activity, path).getAsJSONArray(listener);
    }

    static void post(Activity activity, String path, JSONObject body, JSONObjectRequestListener listener) {
        // Built on the same path scheme as get, but sent at once with the body.
        ApiRequest.PostBuilder builder = new ApiRequest.PostBuilder<>(Constant.getBaseUrl() + "festive-campaign/" + path);
        builder.addHeader("Authorization", ServerActivity.getUserToken(activity));
        builder.addHeader("Content-Type", "application/json");
        builder.setJsonBody(body);
        builder.priority = Priority.LOW;
        new ApiRequest<>(builder).send(listener);
    }
}
