package androidx.activity;

import android.app.Dialog;

import com.androidnetworking.error.ANError;

/**
 * Shared steps of the request callbacks.
 */
public class l_2 {

    /**
     * Closes the progress dialog of a failed request and gives the error's code: the HTTP status,
     * or 0 when no answer came.
     */
    public static int b(Dialog progressDialog, ANError error) {
        progressDialog.dismiss();
        return error.getErrorCode();
    }

    /** Appends the two parts to the builder and gives the whole text. */
    public static String d(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
