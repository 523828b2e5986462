package com.ralravel.services;

import android.content.Intent;
import android.content.IntentFilter;

import app.push.BasePushService;
import screenlock.ScreenStateReceiver;

/**
 * The campaign layer's service from Android O on, run as queued work: while it lives, screen on
 * and off reach the lock listener.
 */
public class PushServiceOreo extends BasePushService {
    public ScreenStateReceiver screenReceiver;

    @Override
    public void initResources() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        screenReceiver = new ScreenStateReceiver();
        registerReceiver(screenReceiver, filter);
    }

    @Override
    public void releaseResources() {
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }
    }
}
