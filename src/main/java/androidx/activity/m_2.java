package androidx.activity;

import android.util.Log;

import com.androidnetworking.error.ANError;

/**
 * Shared steps of the request callbacks.
 */
public class m_2 {

    /** Logs what the server answered to a failed request. */
    public static void c(ANError error) {
        Log.d("SERVER-RESPONSE-ERROR", "onError errorBody : " + error.getErrorBody());
        Log.d("SERVER-RESPONSE-ERROR", "onError errorDetail : " + error.getErrorDetail());
    }

    /** Appends the four parts to the builder. */
    public static void d(StringBuilder builder, String first, String second, String third, String fourth) {
        builder.append(first).append(second).append(third).append(fourth);
    }
}
