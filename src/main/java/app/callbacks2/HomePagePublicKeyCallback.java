/*
 * Saves the "publicKey" field of a loaded JSON object in the app preferences under
 * "RSA_PUBLIC_KEY"; objects without that field change nothing.
 */
package app.callbacks2;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.AppUtils;
import callbacks.JsonObjectCallback;
import tz.co.vodacom.myvodacomappandroid.HomePageActivity;

public class HomePagePublicKeyCallback implements JsonObjectCallback {
    public final HomePageActivity activity;

    public HomePagePublicKeyCallback(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onObjectLoaded(JSONObject object) {
        object.toString();
        if (object.has("publicKey")) {
            try {
                // apply() updates the in-memory preferences at once and writes them to disk in the
                // background.
                AppUtils.getPreferences(activity).edit().
                        putString("RSA_PUBLIC_KEY", object.getString("publicKey")).apply();
            } catch (JSONException e) {
            }
        }
    }
}
