// Stand-in for Fast Android Networking (not served), under the shrunk name this code reaches it
// by: the request (ANRequest), handing on to com.androidnetworking. k.b.g.b sends it as f says,
// to the listener v (object) or u_2 (array).
package k.b.b;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.ResponseType;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

public class a<T extends a> extends ANRequest<T> {

    public ResponseType f;
    public JSONObjectRequestListener v;
    public JSONArrayRequestListener u_2;

    public a(GetRequestBuilder builder) {
        super(builder);
    }
}
