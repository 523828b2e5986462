package androidx.compose.runtime.internal;

/**
 * The app's empty per-thread value map under its shrunk name.
 */
public final class d_2 {

    public static final c_2 a = new c_2(new long[0], new Object[0]);

    private d_2() {
    }
}
