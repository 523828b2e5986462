/*
 * Declares the binder contract for a map fragment: setup with resources, options and saved state,
 * view creation, lifecycle calls from create to destroy, low-memory and state saving, and map
 * delivery through a callback.
 */
package maps.internal;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;

import wrapper.ObjectWrapper;

public interface MapFragmentDelegate extends IInterface {
    void initialize(ObjectWrapper resources, GoogleMapOptions options, Bundle savedInstanceState) throws RemoteException;

    ObjectWrapper onCreateView(ObjectWrapper layoutInflater, ObjectWrapper viewGroup, Bundle savedInstanceState) throws RemoteException;

    void onCreate(Bundle savedInstanceState) throws RemoteException;

    void onResume() throws RemoteException;

    void onPause() throws RemoteException;

    void onDestroyView() throws RemoteException;

    void onDestroy() throws RemoteException;

    void onLowMemory() throws RemoteException;

    /**
     * The same Bundle is sent out and, when state comes back, filled in place by
     * MapFragmentDelegateProxy.
     */
    void onSaveInstanceState(Bundle savedInstanceState) throws RemoteException;

    void onStart() throws RemoteException;

    void onStop() throws RemoteException;

    void getMapAsync(OnMapReadyCallback callback) throws RemoteException;
}
