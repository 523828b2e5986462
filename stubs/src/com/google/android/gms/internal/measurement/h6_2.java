package com.google.android.gms.internal.measurement;

import android.content.Context;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

import app.ui2.PlaceholderHolder;

/**
 * The app's own helper under a shrunk name: the listener of the shop list's route request, whose
 * holder keeps nothing, so the answer is not used; and the dp to pixel conversion of the seek
 * bar's bubble.
 */
public final class h6_2 implements JSONObjectRequestListener {
    public final PlaceholderHolder holder;

    public h6_2(PlaceholderHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onResponse(JSONObject response) {
    }

    @Override
    public void onError(ANError error) {
    }

    /** dp in pixels on this context's screen, rounded to the nearest pixel. */
    public static int o(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
