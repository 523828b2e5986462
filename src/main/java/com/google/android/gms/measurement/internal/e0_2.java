package com.google.android.gms.measurement.internal;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

import app.fragments.HomeFragment;

/**
 * The app's own listener under a shrunk name (not Play services'): the answer to the home
 * screen's claim of the ambassador who shared the link. The server records the claim; a failure
 * is reported like the screen's other requests.
 */
public class e0_2 implements JSONObjectRequestListener {

    public final HomeFragment fragment;

    public e0_2(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
    }

    @Override
    public void onError(ANError anError) {
        if (anError.getErrorCode() != 0)
            androidx.activity.m_2.c(anError);
    }
}
