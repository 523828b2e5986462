// Stand-in for Fast Android Networking (not served), under the shrunk name this code reaches it
// by: the request queue. b() is the queue, a(request) sends a request the way its fields say.
package k.b.g;

import com.androidnetworking.common.ResponseType;

public class b {

    private static final b QUEUE = new b();

    public static b b() {
        return QUEUE;
    }

    public void a(k.b.b.a request) {
        if (request.f == ResponseType.JSON_OBJECT) {
            request.getAsJSONObject(request.v);
        } else if (request.f == ResponseType.JSON_ARRAY) {
            request.getAsJSONArray(request.u_2);
        }
    }
}
