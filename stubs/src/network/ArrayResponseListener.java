// Stand-in for Fast Android Networking (not served), under the name this code reaches it by:
// a listener of an answer parsed as a JSON array.
package network;

import com.androidnetworking.interfaces.JSONArrayRequestListener;

public interface ArrayResponseListener extends JSONArrayRequestListener {
}
