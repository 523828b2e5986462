// Stand-in for a Google Play services location internal (not served): the location service of a
// connected client, which gives the last known location, for a package or for the caller.
package q9;

import android.location.Location;
import android.os.RemoteException;

public interface g_2 {
    Location zza(String packageName) throws RemoteException;

    Location zza() throws RemoteException;
}
