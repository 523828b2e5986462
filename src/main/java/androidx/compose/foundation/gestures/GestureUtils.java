package androidx.compose.foundation.gestures;

import android.app.ProgressDialog;

/**
 * r.b under the name some screens call it by: sets the dialog's cancelable flag and starts an
 * empty builder for the request URL.
 */
public class GestureUtils {
    public static StringBuilder createCancelableBuilder(ProgressDialog dialog, boolean cancelable) {
        return r.b(dialog, cancelable);
    }
}
