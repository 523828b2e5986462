// Stand-in for Fast Android Networking (not served), under the shrunk name this code reaches it
// by: the request (ANRequest) with its GET (d) and POST (e) builders, handing on to
// com.androidnetworking. k.b.g.b sends it as f says, to the listener v (object) or u_2 (array).
package k.b.b;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.ResponseType;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

public class a<T extends a> extends ANRequest<T> {

    public ResponseType f;
    public JSONObjectRequestListener v;
    public JSONArrayRequestListener u_2;

    public a(d builder) {
        super(builder);
    }

    public static class d<T extends d> extends ANRequest.GetRequestBuilder<T> {
        public d(String url) {
            super(url);
        }
    }

    public static class e<T extends e> extends d<T> {
        public e(String url) {
            super(url);
        }

        @Override
        protected String method() {
            return "POST";
        }
    }
}
