package network;

import com.androidnetworking.common.ANRequest;
import org.json.JSONObject;

import n5.b_2;

/**
 * Builds a request that carries a JSON body.
 */
public class ApiCalls {

    /** Sets the body on the builder and gives the request built from it. */
    public static b_2 send(ANRequest.GetRequestBuilder builder, JSONObject body, ANRequest.GetRequestBuilder request) {
        builder.addJSONObjectBody(body);
        return new b_2(request);
    }

    public static b_2 buildJsonRequest(ANRequest.GetRequestBuilder builder, JSONObject body, ANRequest.GetRequestBuilder request) {
        return send(builder, body, request);
    }
}
