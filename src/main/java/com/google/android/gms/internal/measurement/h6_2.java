package com.google.android.gms.internal.measurement;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

import app.ui2.PlaceholderHolder;

/**
 * The app's own listener under a shrunk name (not Play services'): the answer to a shop row's
 * driving-route request. The row shows the estimate it worked out itself, so the route is not
 * used and a failed request changes nothing.
 */
public class h6_2 implements JSONObjectRequestListener {
    public final PlaceholderHolder holder;

    public h6_2(PlaceholderHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onResponse(JSONObject response) {
    }

    @Override
    public void onError(ANError anError) {
    }
}
