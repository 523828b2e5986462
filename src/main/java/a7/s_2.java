package a7;

import com.androidnetworking.common.ANRequest;
import org.json.JSONObject;

import n5.b_2;
import network.ApiCalls;

/**
 * Builds a request that carries a JSON body (see network.ApiCalls).
 */
public class s_2 {

    public static b_2 a(ANRequest.GetRequestBuilder builder, JSONObject body, ANRequest.GetRequestBuilder request) {
        return ApiCalls.send(builder, body, request);
    }
}
