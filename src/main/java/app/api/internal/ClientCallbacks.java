/*
 * Callback contract for connection events: connected with a bundle, a change with an int and flag,
 * and failure.
 */
package app.api.internal;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public interface ClientCallbacks {
    void onConnected(Bundle bundle);

    void onConnectionChanged(int pos, boolean z);

    void onConnectionFailed(ConnectionResult result);
}
