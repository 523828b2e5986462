// Stand-in for Fast Android Networking (not served), under the shrunk name this code reaches it
// by: a listener of an answer parsed as a JSON array (b), or of the error (a).
package q5;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;

import org.json.JSONArray;

public interface c_2 extends JSONArrayRequestListener {

    void b(JSONArray response);

    void a(ANError error);

    @Override
    default void onResponse(JSONArray response) {
        b(response);
    }

    @Override
    default void onError(ANError error) {
        a(error);
    }
}
