package com.google.android.gms.internal.measurement;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

/**
 * The app's own helper under a shrunk name: the listener of the home screen's referral download
 * report, whose answer the screen does not use; the other listeners of unused answers extend it.
 */
public class h5_2 implements JSONObjectRequestListener {
    /** The flag overrides that app.rbt.ui.ResponseCallback read once, null until then. */
    public static zzig a;

    public final Object owner;

    public h5_2(Object owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(JSONObject response) {
    }

    @Override
    public void onError(ANError error) {
    }
}
