// Stand-in for a Google Play services internal (not served) that the app's merged callback
// implements, in a role that the app never creates: a call made on a connected service client,
// which completes the task it is handed.
package y8;

import android.os.RemoteException;

public interface m_2 {
    void a(Object client, Object completion) throws RemoteException;
}
