/*
 * Adapts a network JSON array listener to callbacks.JsonArrayCallback, which is why the field type
 * is fully qualified. Only success reaches the callback; onError is empty, so failures produce no
 * call.
 */
package app.ui2;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;

import org.json.JSONArray;

public class JsonArrayCallback implements JSONArrayRequestListener {
    public final callbacks.JsonArrayCallback callback;

    public JsonArrayCallback(callbacks.JsonArrayCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONArray response) {

        callback.onArrayLoaded(response);

    }

    @Override
    public void onError(ANError anError) {


    }
}
