package com.google.android.gms.measurement.internal;

import android.app.Activity;

import com.google.android.gms.internal.measurement.h5_2;

/**
 * The app's own helper under a shrunk name: the listener of the Afya Call screen's status request,
 * whose answer the screen does not show.
 */
public final class f0_2 extends h5_2 {
    public f0_2(Activity activity) {
        super(activity);
    }
}
