package validation;

/**
 * Argument checks; a failed check throws before the caller stores anything.
 */
public final class Checks {

    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }
}
