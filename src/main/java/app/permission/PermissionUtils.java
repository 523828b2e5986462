package app.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

/**
 * Permission helper methods for application and external permissions.
 */
public class PermissionUtils {

    /**
     * The required permissions for location usage.
     */
    public static String[] getLocationPermissions() {
        // A new array is returned on each call, so callers may change it without affecting later
        // calls.
        return new String[] {
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION};
    }

    /**
     * The required permissions for storage access.
     */
    public static String[] getStoragePermissions() {
        return new String[] {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    /**
     * The required permissions for SMS usage.
     */
    public static String[] getSmsPermissions() {
        return new String[] { Manifest.permission.SEND_SMS };
    }

    /**
     * The required permissions for phone usage.
     */
    public static String[] getPhonePermissions() {
        return new String[] {Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE};
    }

    /**
     * Checks if all the given {@code permissions} are granted.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        // Below API 23 (M), permissions are granted at install time, so the loop is skipped and
        // every permission counts as granted.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                // Every permission must be granted; the first one that is not ends the check with
                // false.
                int status = app.intents.CampaignParser.checkPermission(context, permission);
                if (status != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        // Also reached for an empty array on any API level, which counts as granted.
        return true;
    }

    /**
     * Checks if {@link android.Manifest.permission#ACCESS_COARSE_LOCATION} and
     * {@link android.Manifest.permission#ACCESS_FINE_LOCATION} permissions are granted.
     */
    public static boolean hasLocationPermission(Context context) {
        return android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M ||
                hasPermissions(context, getLocationPermissions());
    }

    /**
     * Checks if {@link android.Manifest.permission#READ_EXTERNAL_STORAGE} and {@link
     * android.Manifest.permission#WRITE_EXTERNAL_STORAGE} permissions are granted.
     */
    public static boolean hasStoragePermission(Context context) {
        return android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M ||
                hasPermissions(context, getStoragePermissions());
    }

    /**
     * Checks if the app may draw overlays over other apps.
     */
    public static boolean hasOverlayPermission(Context context) {
        // Settings.canDrawOverlays only exists from API 23, and the short-circuit keeps it from
        // being called on older devices.
        return android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M ||
                Settings.canDrawOverlays(context);
    }
}
