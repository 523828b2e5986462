// Stand-in for Fast Android Networking (not served), under the name this code reaches it by:
// a listener of an answer parsed as a JSON object.
package requestlisteners;

import com.androidnetworking.interfaces.JSONObjectRequestListener;

public interface JsonObjectCallback extends JSONObjectRequestListener {
}
