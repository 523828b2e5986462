// Stand-in for a Google Play services internal (not served): a handler on a given looper, which
// the app's main-thread executor posts to.
package com.google.android.gms.internal.common;

import android.os.Handler;
import android.os.Looper;

public class i_2 extends Handler {
    public i_2(Looper looper) {
        super(looper);
    }
}
