package androidx.activity;

import android.app.Dialog;

import com.androidnetworking.error.ANError;

/**
 * Closes the progress dialog of a failed request and gives the error's code (see RequestErrors.closeAndGetCode).
 */
public class ANErrorCodeResolver {

    public static int resolve(Dialog progressDialog, ANError error) {
        return RequestErrors.closeAndGetCode(progressDialog, error);
    }
}
