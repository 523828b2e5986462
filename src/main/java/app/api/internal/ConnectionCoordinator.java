package app.api.internal;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Two connections that stand as one: each side reports its result here under the lock, and once
 * both have answered, the peer hears that the pair connected, with the hints merged, or failed.
 */
public class ConnectionCoordinator {

    /** Told what the pair as a whole does. */
    public interface Peer {
        void onConnected(Bundle hint);

        void onConnectionFailed(ConnectionResult result);

        void onSuspended(int cause);
    }

    public final Lock lock = new ReentrantLock();
    public Bundle connectionHint;
    public ConnectionResult primaryResult;
    public ConnectionResult secondaryResult;
    public boolean suspended;
    public Peer peer;

    /** Once both sides have answered: connected when both succeeded, else failed with the first failure. */
    public static void checkConnected(ConnectionCoordinator coordinator) {
        ConnectionResult primary = coordinator.primaryResult;
        ConnectionResult secondary = coordinator.secondaryResult;
        if (primary == null || secondary == null) {
            return;
        }
        if (primary.isSuccess() && secondary.isSuccess()) {
            coordinator.peer.onConnected(coordinator.connectionHint);
        } else {
            coordinator.peer.onConnectionFailed(primary.isSuccess() ? secondary : primary);
        }
    }

    /** A side lost its connection: the peer is told, and both sides must answer again. */
    public static void notifySuspended(ConnectionCoordinator coordinator, int cause, boolean lost) {
        coordinator.peer.onSuspended(cause);
        coordinator.primaryResult = null;
        coordinator.secondaryResult = null;
    }
}
