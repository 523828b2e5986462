/*
 * Click handler that starts a nearby-site search at a map marker's current position. It passes
 * longitude before latitude, as searchNearby expects, and uses the owner's activity field as the
 * activity.
 */
package tz.co.vodacom.myvodacomappandroid.fwa;

import android.view.View;

import maps.MapMarker;

public class MarkerClickListener implements View.OnClickListener {
    public final InternetCheckerActivity$c activity;
    public final MapMarker marker;

    public MarkerClickListener(InternetCheckerActivity$c owner, MapMarker marker) {
        this.activity = owner;
        this.marker = marker;
    }

    @Override public void onClick(View view) {
        InternetCheckerActivity.searchNearby(activity.activity, String.valueOf(marker.getPosition().longitude),String.valueOf(marker.getPosition().latitude));
    }
}
