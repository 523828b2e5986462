package a7;

import org.json.JSONObject;

import n5.b_2;
import network.ApiCalls;

/**
 * Builds a request that carries a JSON body (see network.ApiCalls).
 */
public class s_2 {

    public static b_2 a(b_2.e_2 builder, JSONObject body, b_2.e_2 request) {
        return ApiCalls.send(builder, body, request);
    }
}
