// Stand-in for Fast Android Networking (not served), under the shrunk name this code reaches it
// by: a listener of an answer parsed as a JSON object (f), or of the error (a).
package q5;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

public interface d_2 extends JSONObjectRequestListener {

    void f(JSONObject response);

    void a(ANError error);

    @Override
    default void onResponse(JSONObject response) {
        f(response);
    }

    @Override
    default void onError(ANError error) {
        a(error);
    }
}
