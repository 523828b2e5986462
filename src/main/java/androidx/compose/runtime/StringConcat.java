package androidx.compose.runtime;

/**
 * The app's string helper under its shrunk name: joins a text, a number and a text, as the
 * adapters' "no such view type" messages do.
 */
public final class m0_2 {

    private m0_2() {
    }

    public static String g(String before, int value, String after) {
        return before + value + after;
    }
}
