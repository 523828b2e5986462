package app.media;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * Where a listed place stands: the map marker put down for it.
 */
public class AttachmentSource {
    public final Marker marker;

    public AttachmentSource(Marker marker) {
        this.marker = marker;
    }

    public LatLng toLatLng() {
        return marker.getPosition();
    }
}
