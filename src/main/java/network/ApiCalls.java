package network;

import com.androidnetworking.common.ANRequest;

import org.json.JSONObject;

/**
 * Builds a request that carries a JSON body.
 */
public class ApiCalls {

    /** Sets the body on the builder and gives the request built from it. */
    public static ANRequest send(ANRequest.GetRequestBuilder builder, JSONObject body, ANRequest.GetRequestBuilder request) {
        builder.addJSONObjectBody(body);
        return new ANRequest(request);
    }

    public static ANRequest buildJsonRequest(ANRequest.GetRequestBuilder builder, JSONObject body, ANRequest.GetRequestBuilder request) {
        return send(builder, body, request);
    }
}
