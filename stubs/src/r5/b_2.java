// Stand-in for Fast Android Networking (not served), under the shrunk name this code reaches it
// by: the request queue. b() is the queue, a(request) sends a request the way its fields say.
package r5;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.ResponseType;

public class b_2 {

    private static final b_2 QUEUE = new b_2();

    public static b_2 b() {
        return QUEUE;
    }

    public void a(n5.b_2 request) {
        if (d_2.a != null) {
            ANRequest.okHttpClient = d_2.a;
        }
        if (request.f == ResponseType.PARSED) {
            request.getAsObject(request.w, request.u);
        }
    }
}
