/*
 * Declares the binder contract for controlling a map: moving or animating the camera with a
 * wrapped update, clearing, toggling traffic, registering a marker-drag listener and attaching a
 * view.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import mapsmodel.ObjectWrapperValue;
import wrapper.ObjectWrapper;

public interface GoogleMapDelegate extends IInterface {
    void moveCamera(ObjectWrapper cameraUpdate) throws RemoteException;

    void animateCamera(ObjectWrapper cameraUpdate) throws RemoteException;

    void clear() throws RemoteException;

    com.google.android.gms.internal.maps.d_2 attachView(ObjectWrapperValue delegate) throws RemoteException;

    void setTrafficEnabled(boolean enabled) throws RemoteException;

    void setOnMarkerDragListener(OnMarkerDragListener listener) throws RemoteException;
}
