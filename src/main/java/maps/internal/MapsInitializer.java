/*
 * Declares the binder entry points for setting up the maps runtime with resources, context or a
 * renderer choice. It also yields the camera factory, bitmap factory and fragment delegate that
 * the other contracts here use.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.r;

import wrapper.ObjectWrapper;

public interface MapsInitializer extends IInterface {
    void initialize(ObjectWrapper resources, int renderer) throws RemoteException;

    void initializeWithContext(ObjectWrapper context) throws RemoteException;

    r getBitmapDescriptorFactory() throws RemoteException;

    MapFragmentDelegate getFragmentDelegate(ObjectWrapper resources) throws RemoteException;

    void initializeWithRenderer(ObjectWrapper context, int renderer) throws RemoteException;

    int getRendererVersion() throws RemoteException;

    CameraUpdateFactoryDelegate getCameraUpdateFactoryDelegate() throws RemoteException;
}
