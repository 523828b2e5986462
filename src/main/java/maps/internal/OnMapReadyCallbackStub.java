/*
 * Handles the incoming map-ready call. Code 1 carries a map binder, which becomes a
 * GoogleMapDelegate, is wrapped in a MapController and is handed to the app callback held by
 * MapReadyCallbackImpl.
 */
package maps.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.o_2;

public abstract class OnMapReadyCallbackStub extends com.google.android.gms.internal.maps.e_2 implements OnMapReadyCallback {
    public OnMapReadyCallbackStub() {
        super("com.google.android.gms.maps.internal.IOnMapReadyCallback");
    }

    @Override
    public final boolean g(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        if (code == 1) {
            // Prefer a same-process delegate, otherwise wrap the binder in a proxy
            IBinder binder = parcel.readStrongBinder();
            GoogleMapDelegate delegate;
            // A null binder yields a null delegate, so the MapController is built around null.
            if (binder == null) {
                delegate = null;
            } else {
                IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
                delegate = localInterface instanceof GoogleMapDelegate ? (GoogleMapDelegate) localInterface : new GoogleMapDelegateProxy(binder);
            }
            o_2.a(parcel);
            // Only MapReadyCallbackImpl may extend this class, since its callback field is reached
            // through this cast.
            mapsapi.MapReadyCallbackImpl callbackImpl = (mapsapi.MapReadyCallbackImpl) this;
            mapsapi.MapController map = new mapsapi.MapController(delegate);
            callbackImpl.callback.onMapReady(map);
            reply.writeNoException();
            return true;
        }
        // Any code other than 1 is reported as not handled.
        return false;
    }
}
