// Stand-in for Google Maps (not served), with only the members this app calls: a renderer: the map keeps its markers and camera, and draws nothing.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds markers and camera values in memory and draws nothing, unlike the Maps SDK; animateCamera
 * here jumps at once instead of animating.
 */
public final class GoogleMap {
    public final List<Marker> markers = new ArrayList<>();
    public boolean myLocationEnabled;
    public OnMarkerDragListener onMarkerDragListener;
    public LatLng cameraTarget;
    public float cameraZoom;

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
        cameraZoom = update.zoom;
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        onMarkerDragListener = listener;
    }

    public interface OnMarkerDragListener {
        default void onMarkerDragStart(Marker marker) {
        }

        default void onMarkerDrag(Marker marker) {
        }

        default void onMarkerDragEnd(Marker marker) {
        }
    }

    public void clear() {
        markers.clear();
    }
}
