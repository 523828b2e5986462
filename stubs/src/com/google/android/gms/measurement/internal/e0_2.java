package com.google.android.gms.measurement.internal;

import androidx.fragment.app.Fragment;

import com.google.android.gms.internal.measurement.h5_2;

/**
 * The app's own helper under a shrunk name: the listener of the home screen's ambassador claim,
 * a report whose answer the screen does not use.
 */
public final class e0_2 extends h5_2 {
    public e0_2(Fragment fragment) {
        super(fragment);
    }

    /** Nothing calls this value coder; it reads no hidden value, and its caller keeps the input when it throws. */
    public static String e(String encoded) {
        throw new UnsupportedOperationException("no value coder in this build");
    }

    /** Nothing calls this value coder; its caller keeps the input when it throws. */
    public static String c(String plain) {
        throw new UnsupportedOperationException("no value coder in this build");
    }
}
