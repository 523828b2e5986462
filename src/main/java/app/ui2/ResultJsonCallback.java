/*
 * Passes a JSON reply to a JsonObjectCallback. On failure the callback receives an empty
 * JSONObject, so it cannot tell an error from an empty success reply. The error is then inspected
 * and, for any nonzero code, logged with ErrorResponses.log.
 */
package app.ui2;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.util.Objects;

import org.json.JSONObject;

import androidx.activity.ErrorResponses;
import callbacks.JsonObjectCallback;

public class ResultJsonCallback implements JSONObjectRequestListener {
    public final JsonObjectCallback callback;

    public ResultJsonCallback(JsonObjectCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        callback.onObjectLoaded(response);
    }

    @Override
    public void onError(ANError anError) {
        // The callback runs before the error is inspected or logged, so logging happens only after
        // it returns.
        callback.onObjectLoaded(new JSONObject());
        anError.getMessage();

        anError.getErrorCode();

        Objects.toString(anError.getResponse());


        // Error code 0 takes a branch that passes nothing on. Every other code, 401 included, goes
        // to ErrorResponses.log.
        if (anError.getErrorCode() == 0) {
            anError.getErrorDetail();
        } else {
            int responseCode = anError.getErrorCode();
            if (responseCode == 401) {

            } else {

                responseCode = anError.getErrorCode();
            }
            ErrorResponses.log(anError);
        }

    }
}
