// Stand-in for Fast Android Networking (not served), under the name this code reaches it by:
// a listener of an answer parsed as a JSON array. Some callers name onResponse onSuccess.
package listeners;

import com.androidnetworking.interfaces.JSONArrayRequestListener;

import org.json.JSONArray;

public interface ArrayResponseListener extends JSONArrayRequestListener {

    @Override
    default void onResponse(JSONArray response) {
        onSuccess(response);
    }

    default void onSuccess(JSONArray response) {
    }
}
