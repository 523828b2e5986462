package com.google.android.gms.measurement.internal;

import android.content.Context;

import androidx.fragment.app.Fragment;

import callback.BitmapCallback;

import com.google.android.gms.internal.measurement.h5_2;

/**
 * The app's own helper under a shrunk name: the listener of the home screen's ambassador claim,
 * a report whose answer the screen does not use.
 */
public final class e0_2 extends h5_2 {
    public e0_2(Fragment fragment) {
        super(fragment);
    }

    /**
     * The image of an in-app message: downloaded with the campaign's checks (the campaign image
     * download, r) and handed to callback, which shows the message.
     */
    public e0_2(Context context, BitmapCallback callback, String imageUrl, String layout, String campaignId, String payload) {
        super(context);
        new androidx.compose.ui.text.r(context, callback, imageUrl, campaignId, payload);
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
