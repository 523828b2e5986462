/*
 * Gathers the runtime permission calls into static helpers that pass straight to the AndroidX
 * compat classes.
 */
package permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permission checks and requests, handed on to AndroidX's ActivityCompat and
 * ContextCompat.
 */
public final class PermissionRequester {

    /**
     * Private, so the helper is never instantiated.
     */
    private PermissionRequester() {
    }

    public static boolean hasPermission(Context context, String permission) {
        // True only when the check returns granted; any other result gives false.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The answer comes to the activity's permission callback under requestCode.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static boolean shouldShowRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }
}
