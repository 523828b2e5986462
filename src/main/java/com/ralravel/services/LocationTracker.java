/*
 * On each start command, reads the last location cached by the GPS provider, falling back to the
 * network provider. It enqueues that location to LocationService as string extras "lat" and
 * "longitude". Without the permission, a location manager or a cached fix it does nothing, and it
 * stops itself either way.
 */
package com.ralravel.services;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;

import androidx.core.app.JobIntentService;

import app.permission.PermissionUtils;

/**
 * Takes the device's last known location (with the location permission) and hands it to
 * LocationService, which matches it against the location campaigns.
 */
public class LocationTracker extends Service {
    @SuppressLint("MissingPermission")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Context context = getApplicationContext();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The permission is checked here at run time, and the lint warning on getLastKnownLocation
        // is suppressed above.
        if (manager != null && PermissionUtils.hasPermissions(context, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION})) {
            // getLastKnownLocation returns a cached fix without requesting a new one, so it may be
            // old or null.
            Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                ComponentName service = new ComponentName(context, "com.ralravel.services.LocationService");
                Intent work = new Intent().setComponent(service)
                        .putExtra("lat", String.valueOf(location.getLatitude()))
                        .putExtra("longitude", String.valueOf(location.getLongitude()));
                // JobIntentService needs the same job id, here 555, for every enqueue to
                // LocationService.
                JobIntentService.enqueueWork(context, service, 555, work);
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
