/*
 * Callback contract reporting a connection as established, or as suspended with a cause code.
 */
package app.api.internal;

import android.os.Bundle;

public interface ConnectionCallbacks {
    void onConnectionSuspended(int cause);

    void onConnected(Bundle bundle);
}
