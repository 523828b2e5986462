/*
 * Routes the result of a ServerActivity request back into it. A JSON reply goes to
 * handleLoginResponse. An error with a nonzero code is logged; for 401 or 501, a new login request
 * is sent first and nextStep becomes "token".
 */
package app.callbacks2;

import android.widget.TextView;

import com.androidnetworking.error.ANError;

import java.util.Objects;

import org.json.JSONObject;

import listeners.JsonObjectCallback;
import tz.co.vodacom.myvodacomappandroid.ServerActivity;

public class ServerResponseCallback implements JsonObjectCallback {
        private final ServerActivity activity;

        public ServerResponseCallback(ServerActivity activity, TextView textView) {
            this.activity = activity;
        }

        @Override
        public void onError(ANError anError) {
            anError.getMessage();
            anError.getErrorCode();
            Objects.toString(anError.getResponse());

            // A code of 0 only reads the error detail; nothing is sent or logged.
            if (anError.getErrorCode() != 0) {
                // On 401 or 501 a login request is sent, then nextStep becomes "token". ErrorResponses.log
                // still runs for these codes, as for any other nonzero code.
                if (anError.getErrorCode() == 401 || anError.getErrorCode() == 501) {
                    activity.sendLoginRequest();
                    activity.nextStep = "token";
                }
                androidx.activity.ErrorResponses.log(anError);
            } else {
                anError.getErrorDetail();
            }
        }

        @Override
        public void onResponse(JSONObject jsonObject) {
            // The reply is passed on unchanged; this callback does no parsing of its own.
            activity.handleLoginResponse(jsonObject);
        }
    }
