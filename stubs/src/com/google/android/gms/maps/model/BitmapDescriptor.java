// Stand-in for Google Maps (not served): a plain replacement with only the members this app calls.
package com.google.android.gms.maps.model;

/** The image of a marker: here the drawable resource it names, or the default pin's hue. */
public final class BitmapDescriptor {
    public final int resourceId;
    public final float hue;

    BitmapDescriptor(int resourceId, float hue) {
        this.resourceId = resourceId;
        this.hue = hue;
    }
}
