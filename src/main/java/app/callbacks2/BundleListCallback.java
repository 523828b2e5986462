/*
 * Passes the "bundle" array from a server reply to MultipleNumbersDetails.onBalanceLoaded. A reply
 * without that array is ignored. onError sends an error with a non-zero code to ErrorResponses.log
 * and changes nothing on the screen.
 */
package app.callbacks2;

import com.androidnetworking.error.ANError;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.activity.ErrorResponses;
import listeners.JsonObjectCallback;
import tz.co.vodacom.myvodacomappandroid.MultipleNumbersDetails;

public class BundleListCallback implements JsonObjectCallback {

    private final MultipleNumbersDetails details;

    public BundleListCallback(MultipleNumbersDetails screen) {
        details = screen;
    }


    @Override
    public void onError(ANError error) {

        error.getMessage();
        error.getErrorCode();
        Objects.toString(error.getResponse());
        // A zero code means no HTTP status was received. Any non-zero code, including 401, goes to
        // ErrorResponses.log.
        if (error.getErrorCode() != 0) {


            if (error.getErrorCode() != 401) {
                error.getErrorCode();
            }
            ErrorResponses.log(error);
        } else {

            error.getErrorDetail();
        }
    }


    @Override
    public void onResponse(JSONObject response) {
        try {
            // If "bundle" is missing or is not an array, getJSONArray throws and onBalanceLoaded
            // is not called, so the screen receives nothing.
            JSONArray bundles = response.getJSONArray("bundle");

            details.onBalanceLoaded(bundles);

        } catch (JSONException e) {

        }
    }
}
