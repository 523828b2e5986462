// Stand-in for a Firebase Messaging internal (not served) that the app's merged listeners call:
// the holder of the wake locks taken for delivered intents. This stand-in takes none, so
// completing an intent has nothing to release.
package qc;

import android.content.Intent;

public final class h0_2 {
    public static void b(Intent intent) {
    }
}
