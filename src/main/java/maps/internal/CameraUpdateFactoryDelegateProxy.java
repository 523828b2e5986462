/*
 * Forwards camera-update requests across a binder. Each method writes its arguments into a Parcel
 * in a fixed order and passes it with a numeric code to an inherited call. The binder it gets back
 * is turned into an ObjectWrapper. The descriptor passed to the superclass names the remote
 * interface these calls target.
 */
package maps.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.o_2;
import com.google.android.gms.maps.model.LatLng;

import wrapper.ObjectWrapper;

public final class CameraUpdateFactoryDelegateProxy extends com.google.android.gms.internal.maps.a_2 implements CameraUpdateFactoryDelegate {
    public CameraUpdateFactoryDelegateProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate");
    }

    @Override
    public final ObjectWrapper newLatLng(LatLng latLng) throws RemoteException {
        Parcel data = h();
        o_2.b(data, latLng);
        // Code 8 and the single LatLng payload must match what the receiving side expects for
        // newLatLng; the zoom variant uses 9.
        Parcel reply = g(8, data);
        ObjectWrapper result = ObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        // The binder is read out before recycling, because a recycled Parcel must not be read
        // again.
        reply.recycle();
        return result;
    }

    @Override
    public final ObjectWrapper newLatLngZoom(LatLng latLng, float zoom) throws RemoteException {
        Parcel data = h();
        o_2.b(data, latLng);
        // The zoom is written after the position, so the receiver must read it second.
        data.writeFloat(zoom);
        Parcel reply = g(9, data);
        ObjectWrapper result = ObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }
}
