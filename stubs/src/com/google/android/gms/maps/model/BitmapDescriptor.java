// Stand-in for Google Maps (not served): a plain replacement with only the members this app calls.
package com.google.android.gms.maps.model;

/** The image of a marker: here the drawable resource it names. */
public final class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
