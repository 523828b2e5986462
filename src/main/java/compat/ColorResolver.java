/*
 * Static helpers that hand colour, drawable and permission lookups straight to ContextCompat. The
 * nested classes offer the same drawable lookup under several names, and private constructors keep
 * any of them from being created.
 */
package compat;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/** Colours, drawables and permission checks, through AndroidX's ContextCompat. */
public final class ColorResolver {

    /** Read by callers before a drawable is loaded; holds nothing. */
    public static final Object lock = new Object();

    private ColorResolver() {
    }

    public static int getColor(Context context, int colorId) {
        // Resolves the colour against the context's theme on every API level; an unknown id throws
        // Resources.NotFoundException.
        return ContextCompat.getColor(context, colorId);
    }

    /** Gives the activity's status bar the colour. */
    public static void applyColor(android.app.Activity activity, int colorId) {
        // A null activity is ignored, so the call does nothing.
        if (activity != null) {
            // The colour only shows when the window draws its system bar backgrounds.
            activity.getWindow().setStatusBarColor(getColor(activity, colorId));
        }
    }

    public static int resolveColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    /**
     * Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for this process, the same as
     * checkSelfPermission below.
     */
    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static final class BackgroundHelper {

        private BackgroundHelper() {
        }

        public static Drawable getDrawable(Context context, int drawableId) {
            // Resolved against the context's theme; ContextCompat may return null for it.
            return ContextCompat.getDrawable(context, drawableId);
        }

        public static Drawable resolveBackground(Context context, int drawableId) {
            return ContextCompat.getDrawable(context, drawableId);
        }
    }

    public static final class Drawables {

        private Drawables() {
        }

        public static Drawable getDrawable(Context context, int drawableId) {
            return ContextCompat.getDrawable(context, drawableId);
        }
    }

    public static final class Impl {

        private Impl() {
        }

        public static Drawable getDrawable(Context context, int drawableId) {
            return ContextCompat.getDrawable(context, drawableId);
        }
    }
}
