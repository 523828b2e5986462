// Stand-in for Google Play services location (not served), with only the members this app calls: no services on this device: the last location is unknown.
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FusedLocationProviderClient {
    public Task<Location> getLastLocation() {
        return Tasks.forResult(null);
    }
}
