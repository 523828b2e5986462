package com.google.android.gms.internal.measurement;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

import app.fragments.HomeFragment;

/**
 * The app's own listener under a shrunk name (not Play services'): the answer to the home
 * screen's report that an invited user downloaded the app. The server records the download; a
 * failure is reported like the screen's other requests.
 */
public class h5_2 implements JSONObjectRequestListener {

    public final HomeFragment fragment;

    public h5_2(HomeFragment fragment) {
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
