package androidx.activity;

import android.util.Log;

import com.androidnetworking.error.ANError;

/**
 * Logs what the server answered to a failed request; also appends text parts for the request
 * callbacks.
 */
public class ErrorResponses {

    /** Logs what the server answered to a failed request. */
    public static void log(ANError error) {
        Log.d("SERVER-RESPONSE-ERROR", "onError errorBody : " + error.getErrorBody());
        Log.d("SERVER-RESPONSE-ERROR", "onError errorDetail : " + error.getErrorDetail());
    }

    /** Appends the four parts to the builder. */
    public static void append(StringBuilder builder, String first, String second, String third, String fourth) {
        builder.append(first).append(second).append(third).append(fourth);
    }
}
