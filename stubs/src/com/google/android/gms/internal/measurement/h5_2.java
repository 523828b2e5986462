package com.google.android.gms.internal.measurement;

import androidx.fragment.app.Fragment;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

/**
 * The app's own helper under a shrunk name: the listener of the home screen's referral download
 * report, whose answer the screen does not use.
 */
public final class h5_2 implements JSONObjectRequestListener {
    public final Fragment fragment;

    public h5_2(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
    }

    @Override
    public void onError(ANError error) {
    }
}
