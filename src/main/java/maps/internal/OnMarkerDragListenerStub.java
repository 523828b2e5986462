/*
 * Handles marker-drag events arriving over a binder. Codes 1 and 2 only read the marker binder and
 * require the marker and listener to be non-null. Code 3 wraps the marker and moves the activity's
 * map camera to its position. It then shows the confirm button, reverse-geocodes the position into
 * the location text and binds a confirm click handler to that marker. The stub must be a
 * MarkerDragListenerImpl, and for code 3 its listener must be an
 * InternetCheckerActivity.MapMarkerDragListener, whose activity fields it changes.
 */
package maps.internal;

import android.location.Address;
import android.location.Geocoder;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.View;

import com.google.android.gms.internal.maps.o_2;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;
import com.vodacom.tz.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import camera.CameraUpdateHolder;

import mapsmodel.MapMarker;

import preconditions.Preconditions;

import tz.co.vodacom.myvodacomappandroid.fwa.InternetCheckerActivity;
import tz.co.vodacom.myvodacomappandroid.fwa.MarkerConfirmClickListener;

import wrapper.ObjectWrapper;

public abstract class OnMarkerDragListenerStub extends com.google.android.gms.internal.maps.e_2 implements OnMarkerDragListener {
    public OnMarkerDragListenerStub() {
        super("com.google.android.gms.maps.internal.IOnMarkerDragListener");
    }

    @Override
    public final boolean g(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        // For code 1, a null marker binder throws NullPointerException; otherwise nothing reacts.
        if (code == 1) {
            com.google.android.gms.internal.maps.d_2 markerDelegate = com.google.android.gms.internal.maps.c_2.h(parcel.readStrongBinder());
            o_2.a(parcel);
            mapsapi.MarkerDragListenerImpl listenerImpl = (mapsapi.MarkerDragListenerImpl) this;
            Objects.requireNonNull(markerDelegate, "null reference");
            Objects.requireNonNull(listenerImpl.listener);
        } else if (code == 2) {
            com.google.android.gms.internal.maps.d_2 markerDelegate2 = com.google.android.gms.internal.maps.c_2.h(parcel.readStrongBinder());
            o_2.a(parcel);
            mapsapi.MarkerDragListenerImpl listenerImpl2 = (mapsapi.MarkerDragListenerImpl) this;
            Objects.requireNonNull(markerDelegate2, "null reference");
            Objects.requireNonNull(listenerImpl2.listener);
        } else if (code != 3) {
            return false;
        } else {
            com.google.android.gms.internal.maps.d_2 markerDelegate3 = com.google.android.gms.internal.maps.c_2.h(parcel.readStrongBinder());
            o_2.a(parcel);
            mapsapi.MarkerDragListenerImpl listenerImpl3 = (mapsapi.MarkerDragListenerImpl) this;
            MapMarker marker = new MapMarker(markerDelegate3);
            // This cast ties code 3 to the activity's listener type; any other listener type fails
            // here.
            InternetCheckerActivity.MapMarkerDragListener dragListener = (InternetCheckerActivity.MapMarkerDragListener) listenerImpl3.listener;
            Objects.requireNonNull(dragListener);
            int zeroCode = InternetCheckerActivity.ZERO_CODE;
            double latitude = marker.getPosition().latitude;
            try {
                marker.delegate.i();
            } catch (RemoteException e) {
                // Binder failures are rethrown unchecked, so they leave g instead of being
                // reported through reply.
                throw new RuntimeRemoteException(e);
            }
            // Text of the marker's current latitude, e.g. "-6.7924" for a latitude of -6.7924, is
            // passed to the marker delegate.
            String latitudeText = String.valueOf(marker.getPosition().latitude);
            try {
                marker.delegate.Y(latitudeText);
            } catch (RemoteException e2) {
                throw new RuntimeRemoteException(e2);
            }
            mapsapi.MapController map = dragListener.activity.map;
            LatLng position = marker.getPosition();
            Preconditions.checkNotNull(position, "latLng must not be null");
            CameraUpdateHolder cameraUpdate;
            try {
                // The camera factory comes from a static field that must be set before this branch
                // runs; otherwise the null check throws with the message shown.
                CameraUpdateFactoryDelegate factory = androidx.compose.foundation.text.h_2.b;
                Preconditions.checkNotNull(factory, "CameraUpdateFactory is not initialized");
                ObjectWrapper wrappedUpdate = factory.newLatLng(position);
                cameraUpdate = new CameraUpdateHolder(wrappedUpdate);
            } catch (RemoteException e3) {
                throw new RuntimeRemoteException(e3);
            }
            // The camera jumps to the marker without animation, because moveCamera is used rather
            // than animateCamera.
            map.moveCamera(cameraUpdate);
            // The confirm button appears even when no address is found.
            dragListener.activity.confirmButton.setVisibility(View.VISIBLE);
            // A new Geocoder in the device's default locale is created on each code-3 event and
            // stored on the activity.
            dragListener.activity.geocoder = new Geocoder(dragListener.activity, Locale.getDefault());
            List<Address> fromLocation;
            try {
                // At most one address is requested for the marker's position, and this lookup call
                // blocks until it returns.
                fromLocation = dragListener.activity.geocoder.getFromLocation(marker.getPosition().latitude, marker.getPosition().longitude, 1);
            } catch (IOException e4) {
                // An I/O failure in the lookup is treated as no address found.
                fromLocation = null;
            }
            // The geocoder may find no address for the dropped position
            if (fromLocation != null && !fromLocation.isEmpty()) {
                String addressLine = fromLocation.get(0).getAddressLine(0);
                fromLocation.get(0).getLocality();
                fromLocation.get(0).getAdminArea();
                fromLocation.get(0).getCountryName();
                fromLocation.get(0).getPostalCode();
                fromLocation.get(0).getFeatureName();
                String.valueOf(fromLocation);
                ((AutocompleteSupportFragment) dragListener.activity.getSupportFragmentManager().findFragmentById(R.id.autocomplete_fragment)).setText("");
                // The autocomplete field is emptied just before this, so only the first address
                // line of the first result appears, in locationText.
                dragListener.activity.locationText.setText(addressLine);
            }
            // The click handler is rebound on each event with the current marker, replacing any
            // earlier one, whether or not an address was found.
            dragListener.activity.confirmButton.setOnClickListener(new MarkerConfirmClickListener(dragListener, marker));
        }
        // Codes 1 to 3 all end here and report success to the caller.
        reply.writeNoException();
        return true;
    }
}
