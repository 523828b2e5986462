// Stand-in for Fast Android Networking (not served), under the shrunk name this code reaches it
// by: a listener of an answer parsed by Gson into T, or of the error (a).
package q5;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;

public interface e_2<T> extends ParsedRequestListener<T> {

    void a(ANError error);

    @Override
    default void onError(ANError error) {
        a(error);
    }
}
