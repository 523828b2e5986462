package network;

import org.json.JSONObject;

import n5.b_2;

/**
 * Builds a request that carries a JSON body.
 */
public class ApiCalls {

    /** Sets the body on the builder and gives the request built from it. */
    public static b_2 send(b_2.e_2 builder, JSONObject body, b_2.e_2 request) {
        builder.addJSONObjectBody(body);
        return new b_2(request);
    }

    public static b_2 buildJsonRequest(b_2.e_2 builder, JSONObject body, b_2.e_2 request) {
        return send(builder, body, request);
    }
}
