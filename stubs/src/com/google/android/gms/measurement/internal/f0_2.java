package com.google.android.gms.measurement.internal;

import android.app.Activity;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

/**
 * The app's own helper under a shrunk name: the listener of the Afya Call screen's status request,
 * whose answer the screen does not show.
 */
public final class f0_2 implements JSONObjectRequestListener {
    public final Activity activity;

    public f0_2(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
    }

    @Override
    public void onError(ANError error) {
    }
}
