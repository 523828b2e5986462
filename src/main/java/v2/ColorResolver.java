/*
 * Static wrappers over ContextCompat. Colours resolve through getColor, and both nested helpers
 * load drawables by id with the same ContextCompat.getDrawable call. Background, ripple and plain
 * loading therefore return the same drawable kind for the same id.
 */
package v2;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/** Colours and drawables of the app's resources, through AndroidX's ContextCompat. */
public final class ColorResolver {

    /** Read by callers before a drawable is loaded; holds nothing. */
    public static final Object value = new Object();

    private ColorResolver() {
    }

    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    /**
     * Returns exactly what getColor returns for the same arguments.
     */
    public static int resolve(Context context, int colorId) {
        return getColor(context, colorId);
    }

    public static final class BackgroundHelper {

        private BackgroundHelper() {
        }

        public static Drawable getBackground(Context context, int drawableId) {
            return ContextCompat.getDrawable(context, drawableId);
        }

        /**
         * Builds no ripple of its own; the drawable comes back as the resource defines it.
         */
        public static Drawable getRippleDrawable(Context context, int drawableId) {
            return ContextCompat.getDrawable(context, drawableId);
        }
    }

    public static final class DrawableLoader {

        private DrawableLoader() {
        }

        public static Drawable getDrawable(Context context, int drawableId) {
            return ContextCompat.getDrawable(context, drawableId);
        }
    }
}
