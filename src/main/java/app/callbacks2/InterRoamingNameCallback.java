/*
 * Reads the "name" field of a JSON response and stores it on the InterRoamingChoose activity as
 * countryId, with spaces turned into hyphens. Errors with a non-zero code are logged, and code 0
 * is not.
 */
package app.callbacks2;

import com.androidnetworking.error.ANError;

import org.json.JSONException;
import org.json.JSONObject;

import network.JsonObjectCallback;
import tz.co.vodacom.myvodacomappandroid.InterRoamingChoose;

public class InterRoamingNameCallback implements JsonObjectCallback {
    public final InterRoamingChoose interRoamingChoose;

    public InterRoamingNameCallback(InterRoamingChoose interRoamingChoose) {
        this.interRoamingChoose = interRoamingChoose;
    }

    @Override
    public void onError(ANError error) {
        if (error.getErrorCode() != 0) {
            if (error.getErrorCode() != 401) {
                error.getErrorCode();
            }
            androidx.activity.ErrorResponses.log(error);
        } else {
            error.getErrorDetail();
        }
    }

    @Override
    public void onResponse(JSONObject obj) {
        try {
            // For example, "United Arab Emirates" becomes "United-Arab-Emirates". A missing name
            // throws before the assignment, so countryId keeps its old value.
            interRoamingChoose.countryId = obj.getString("name").replace(" ", "-");
            String c = interRoamingChoose.countryId;
        } catch (JSONException e1) {
            e1.getMessage();
        }
    }
}
