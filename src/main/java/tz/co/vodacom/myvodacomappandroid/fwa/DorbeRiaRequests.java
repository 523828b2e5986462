/*
 * Every home-internet call is a POST to one fwa URL, carrying the user token, a JSON content type,
 * low priority and a Service-Name header that selects the operation. send and sendForList differ
 * only in parsing the answer as a JSON object or as a JSON array.
 */
package tz.co.vodacom.myvodacomappandroid.fwa;

import android.app.Activity;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import network.ApiCalls;

import org.json.JSONObject;

import tz.co.vodacom.myvodacomappandroid.ServerActivity;

/**
 * The home-internet requests of the screens written here: one path, the service picked by the
 * Service-Name header, as the devices screen sends them.
 */
final class DorbeRiaRequests {

    private DorbeRiaRequests() {
    }

    static ANRequest request(Activity activity, String service, JSONObject params) {
        ANRequest.PostRequestBuilder builder = new ANRequest.PostRequestBuilder<>(androidx.core.util.RequestUrls.onBaseUrl(new StringBuilder(), "fwa"));
        builder.addHeaders("Authorization", ServerActivity.getUserToken(activity));
        builder.addHeaders("Content-Type", "application/json");
        // For example "devices", "accountInfo", "changePlan" or "coverage" from the screens in
        // this package; the URL is the same for all of them.
        builder.addHeaders("Service-Name", service);
        builder.priority = com.androidnetworking.common.Priority.LOW;
        return ApiCalls.send(builder, params, builder);
    }

    static void send(Activity activity, String service, JSONObject params, JSONObjectRequestListener listener) {
        request(activity, service, params).getAsJSONObject(listener);
    }

    static void sendForList(Activity activity, String service, JSONObject params, JSONArrayRequestListener listener) {
        request(activity, service, params).getAsJSONArray(listener);
    }
}
