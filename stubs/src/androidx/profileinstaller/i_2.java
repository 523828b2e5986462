// Stand-in for a profile installer internal (the library is not in this build) that the app's
// merged runnables name only in a role that the app never creates. It would write the app's
// ahead-of-time compilation profile for the Android runtime, which a JVM host has none of.
package androidx.profileinstaller;

import android.content.Context;

import java.util.concurrent.Executor;

public final class i_2 {
    /** The diagnostics that ignore every report. */
    public static final Object a = new Object();

    /** Writes no profile: a JVM host runs no ahead-of-time compilation. */
    public static void c(Context context, Executor executor, Object diagnostics, boolean force) {
    }
}
