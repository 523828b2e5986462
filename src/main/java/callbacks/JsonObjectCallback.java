/*
 * Single-method callback that delivers a JSONObject once it has been loaded.
 */
package callbacks;

import org.json.JSONObject;

public interface JsonObjectCallback {
    public void onObjectLoaded(JSONObject jsonObject);
}
