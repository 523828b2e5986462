package com.vallevel.rbtsdkui.activities;

import app.listeners.ActivityHost;

/** The search screen's callbacks object: its listeners reach the screen through it. */
public final class RBTSDKSearchActivityCallback implements ActivityHost {

    public final RBTSDKSearchActivity activity;

    public RBTSDKSearchActivityCallback(RBTSDKSearchActivity activity) {
        this.activity = activity;
    }
}
