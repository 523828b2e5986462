package androidx.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.androidnetworking.error.ANError;

import tz.co.vodacom.myvodacomappandroid.cpm.CPMLoginActivity;

/**
 * Gives the error code of a failed request; also joins text parts for the request callbacks.
 */
public class RequestErrors {

    /**
     * Closes the progress dialog of a failed request and gives the error's code: the HTTP status,
     * or 0 when no answer came. A 401 or 501 to a request that carried the communication
     * preferences' token means that session is missing or expired: the PIN login opens again, as
     * the services list does, and 0 tells the caller that the error is handled.
     */
    public static int closeAndGetCode(Dialog progressDialog, ANError error) {
        progressDialog.dismiss();
        int code = error.getErrorCode();
        if ((code == 401 || code == 501) && error.getResponse() != null) {
            String token = error.getResponse().request().header("Authorization");
            Context context = progressDialog.getContext();
            while (!(context instanceof Activity) && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (token != null && token.startsWith("Bearer-cpm ") && context instanceof Activity
                    && !(context instanceof CPMLoginActivity)) {
                context.startActivity(new Intent(context, CPMLoginActivity.class));
                return 0;
            }
        }
        return code;
    }

    /** Appends the two parts to the builder and gives the whole text. */
    public static String concat(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
