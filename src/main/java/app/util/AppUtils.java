package app.util;

/** Checks on the arguments that the store's helpers are given. */
public final class AppUtils {

    private AppUtils() {
    }

    /** Throws IllegalArgumentException when expression is false. */
    public static void checkArgument(boolean expression) {
        if (!expression) throw new IllegalArgumentException();
    }
}
