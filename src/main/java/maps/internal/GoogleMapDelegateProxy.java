/*
 * Forwards map control calls across a binder. Each method writes its arguments into a Parcel and
 * passes it with a fixed numeric code to an inherited call, so codes and argument order must stay
 * aligned with the receiving side. Only attachView reads anything back; it turns the returned
 * binder into a marker-side object and then recycles the reply.
 */
package maps.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.o_2;

import mapsmodel.ObjectWrapperValue;
import wrapper.ObjectWrapper;

public final class GoogleMapDelegateProxy extends com.google.android.gms.internal.maps.a_2 implements GoogleMapDelegate {
    public GoogleMapDelegateProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.internal.IGoogleMapDelegate");
    }

    @Override
    public final void moveCamera(ObjectWrapper objectWrapper) throws RemoteException {
        Parcel data = h();
        o_2.c(data, objectWrapper);
        k(4, data);
    }

    @Override
    public final void animateCamera(ObjectWrapper objectWrapper) throws RemoteException {
        Parcel data = h();
        o_2.c(data, objectWrapper);
        // Same payload as moveCamera; only the code, 5 instead of 4, marks the move as animated.
        k(5, data);
    }

    @Override
    public final void clear() throws RemoteException {
        // Clearing carries no arguments, so only code 14 identifies it.
        k(14, h());
    }

    @Override
    public final void setTrafficEnabled(boolean enabled) throws RemoteException {
        Parcel data = h();
        int i = o_2.a;
        // The flag travels as an int, e.g. setTrafficEnabled(true) writes 1 and false writes 0.
        data.writeInt(enabled ? 1 : 0);
        k(22, data);
    }

    @Override
    public final void setOnMarkerDragListener(OnMarkerDragListener onMarkerDragListener) throws RemoteException {
        Parcel data = h();
        // The listener is written as an object, the same way as a camera update, under code 31.
        o_2.c(data, onMarkerDragListener);
        k(31, data);
    }

    @Override
    public final com.google.android.gms.internal.maps.d_2 attachView(ObjectWrapperValue iObjectWrapperValue) throws RemoteException {
        Parcel data = h();
        o_2.b(data, iObjectWrapperValue);
        Parcel reply = g(11, data);
        com.google.android.gms.internal.maps.d_2 result = com.google.android.gms.internal.maps.c_2.h(reply.readStrongBinder());
        // Recycled only after the returned binder has been read out.
        reply.recycle();
        return result;
    }
}
