package androidx.compose.runtime;

/**
 * The app's string helper: joins a text, a number and a text, as the adapters' "no such view
 * type" messages do.
 */
public final class StringConcat {

    private StringConcat() {
    }

    public static String concat(String before, int value, String after) {
        return before + value + after;
    }
}
