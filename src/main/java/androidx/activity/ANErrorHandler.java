package androidx.activity;

import com.androidnetworking.error.ANError;

/**
 * Logs what the server answered to a failed request (see ErrorResponses.log).
 */
public class ANErrorHandler {

    public static void handle(ANError error) {
        ErrorResponses.log(error);
    }
}
