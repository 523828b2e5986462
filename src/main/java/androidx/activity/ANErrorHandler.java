package androidx.activity;

import com.androidnetworking.error.ANError;

/**
 * Logs what the server answered to a failed request (see m_2.c).
 */
public class ANErrorHandler {

    public static void handle(ANError error) {
        m_2.c(error);
    }
}
