/*
 * Forwards fragment lifecycle calls across a binder. Each call writes its arguments into a Parcel
 * and passes it with its own numeric code to an inherited call. Resources, options and bundles are
 * written in the order the receiver reads them. Only onCreateView and onSaveInstanceState read a
 * reply: the first turns the returned binder into an ObjectWrapper, the second may copy saved
 * state back into the caller's Bundle. Nothing here enforces lifecycle order.
 */
package maps.internal;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.o_2;
import com.google.android.gms.maps.GoogleMapOptions;

import wrapper.ObjectWrapper;

public final class MapFragmentDelegateProxy extends com.google.android.gms.internal.maps.a_2 implements MapFragmentDelegate {
    public MapFragmentDelegateProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.internal.IMapFragmentDelegate");
    }

    @Override
    public final void initialize(ObjectWrapper objectWrapper, GoogleMapOptions googleMapOptions, Bundle bundle) throws RemoteException {
        Parcel data = h();
        o_2.c(data, objectWrapper);
        o_2.b(data, googleMapOptions);
        o_2.b(data, bundle);
        // Wrapped resources come first, then options, then saved state; reordering these writes
        // breaks the receiver's reads.
        k(2, data);
    }

    @Override
    public final ObjectWrapper onCreateView(ObjectWrapper objectWrapper, ObjectWrapper objectWrapper2, Bundle bundle) throws RemoteException {
        Parcel data = h();
        o_2.c(data, objectWrapper);
        o_2.c(data, objectWrapper2);
        o_2.b(data, bundle);
        // The inflater and parent go out as wrapped objects, and the binder in the reply becomes
        // the returned view wrapper.
        Parcel reply = g(4, data);
        ObjectWrapper result = ObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    @Override
    public final void onCreate(Bundle bundle) throws RemoteException {
        Parcel data = h();
        o_2.b(data, bundle);
        k(3, data);
    }

    @Override
    public final void onResume() throws RemoteException {
        // Argument-free lifecycle calls differ only by code: 5 to 9, 15 and 16.
        k(5, h());
    }

    @Override
    public final void onPause() throws RemoteException {
        k(6, h());
    }

    @Override
    public final void onDestroyView() throws RemoteException {
        k(7, h());
    }

    @Override
    public final void onDestroy() throws RemoteException {
        k(8, h());
    }

    @Override
    public final void onLowMemory() throws RemoteException {
        k(9, h());
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) throws RemoteException {
        Parcel data = h();
        o_2.b(data, bundle);
        Parcel reply = g(10, data);
        // The remote side writes back the saved state only when it has one
        if (reply.readInt() != 0) {
            // The caller's Bundle is filled in place, so it must be non-null whenever the receiver
            // returns state.
            bundle.readFromParcel(reply);
        }
        // Recycling comes after the optional state read, since a recycled Parcel cannot be read.
        reply.recycle();
    }

    @Override
    public final void onStart() throws RemoteException {
        k(15, h());
    }

    @Override
    public final void onStop() throws RemoteException {
        k(16, h());
    }

    @Override
    public final void getMapAsync(OnMapReadyCallback onMapReadyCallback) throws RemoteException {
        Parcel data = h();
        // Nothing is returned here; the map later reaches the app through OnMapReadyCallbackStub.
        o_2.c(data, onMapReadyCallback);
        k(12, data);
    }
}
