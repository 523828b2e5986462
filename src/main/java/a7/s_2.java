package a7;

import com.androidnetworking.common.ANRequest;

import org.json.JSONObject;

import network.ApiCalls;

/**
 * Builds a request that carries a JSON body (see network.ApiCalls).
 */
public class s_2 {

    public static ANRequest a(ANRequest.GetRequestBuilder builder, JSONObject body, ANRequest.GetRequestBuilder request) {
        return ApiCalls.send(builder, body, request);
    }
}
