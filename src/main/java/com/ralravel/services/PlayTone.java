package com.ralravel.services;

import android.content.Intent;

import androidx.annotation.NonNull;

import work.BaseIntentService;

/**
 * The job that DeviceInfo.scheduleLocationService enqueues when a campaign shows: it starts
 * LocationTracker, which hands the device's location to LocationService.
 */
public class PlayTone extends BaseIntentService {
    @Override
    public void onHandleWork(@NonNull Intent intent) {
        getApplicationContext().startService(new Intent(getApplicationContext(), LocationTracker.class));
    }
}
