// Stand-in for Fast Android Networking (not served), under the name this code reaches it by:
// a listener of an answer parsed as a JSON object. Some callers name onResponse onObjectResponse.
package handlers;

import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

public interface JsonObjectCallback extends JSONObjectRequestListener {

    @Override
    default void onResponse(JSONObject response) {
        onObjectResponse(response);
    }

    default void onObjectResponse(JSONObject response) {
    }
}
