/*
 * Single-method callback that delivers a JSONArray once it has been loaded.
 */
package callbacks;

import org.json.JSONArray;

public interface JsonArrayCallback {
    public void onArrayLoaded(JSONArray jsonArray);
}
