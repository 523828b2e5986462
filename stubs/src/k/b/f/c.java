// Stand-in for Fast Android Networking (not served), under the shrunk name this code reaches it
// by: a listener of an answer parsed as a JSON object (b), or of the error (a).
package k.b.f;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

public interface c extends JSONObjectRequestListener {

    void b(JSONObject response);

    void a(k.b.d.a error);

    @Override
    default void onResponse(JSONObject response) {
        b(response);
    }

    @Override
    default void onError(ANError error) {
        a(new k.b.d.a(error));
    }
}
