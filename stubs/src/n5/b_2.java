// Stand-in for Fast Android Networking (not served), under the shrunk name this code reaches it
// by: the request (ANRequest), built from a GetRequestBuilder or from e_2, a GET builder with path
// parameters (f) and a tag (c), handing on to com.androidnetworking. f, u and w say how r5.b_2
// queues it: parsed by Gson into w for u.
package n5;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.ResponseType;
import com.androidnetworking.interfaces.ParsedRequestListener;

import java.util.HashMap;

public class b_2<T extends b_2> extends ANRequest<T> {

    public ResponseType f;
    public ParsedRequestListener u;
    public Class w;

    public b_2(e_2 builder) {
        super(builder.prepared());
    }

    public b_2(GetRequestBuilder builder) {
        super(builder);
    }

    public static class e_2<T extends e_2> extends ANRequest.GetRequestBuilder<T> {
        public Object c;
        /** Path parameters: each "{key}" of the URL becomes its value. */
        public HashMap<String, String> f = new HashMap<>();

        public e_2(String url) {
            super(url);
        }

        e_2 prepared() {
            for (String key : f.keySet()) {
                addPathParameter(key, f.get(key));
            }
            return this;
        }
    }
}
