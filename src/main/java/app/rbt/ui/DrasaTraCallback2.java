/*
 * Each method casts target to the type its own interface needs. success and failure need a
 * PlanUpdateCallback, while onConnected, onConnectionChanged and onConnectionFailed need a
 * ConnectionCoordinator. The connection methods take the coordinator's lock around every read and
 * write of its fields and release it in finally. The result fields and the suspended flag
 * therefore change as one step for any other code using that lock.
 */
package app.rbt.ui;

import android.os.Bundle;

import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.DrasaTraResponseDTO;

import app.api.internal.ClientCallbacks;
import app.api.internal.ConnectionCoordinator;
import callback.ResponseCallback;
import com.google.android.gms.common.ConnectionResult;

/**
 * The target is a PlanUpdateCallback for purchase responses or a ConnectionCoordinator for connection callbacks.
 */
public class DrasaTraCallback2 implements ResponseCallback, ClientCallbacks {

    public final Object target;

    public DrasaTraCallback2(Object target) {
        this.target = target;
    }

    @Override
    public void onConnected(Bundle data) {
        ((ConnectionCoordinator) target).lock.lock();
        // A successful connection is stored as a ConnectionResult with code 0 in the same field a
        // failure writes. checkConnected then sees a secondary result either way.
        try {
            ((ConnectionCoordinator) target).secondaryResult = new ConnectionResult(0);

            // checkConnected runs while the lock is still held, so it reads the result just
            // written.
            ConnectionCoordinator.checkConnected(((ConnectionCoordinator) target));
        } finally {
            ((ConnectionCoordinator) target).lock.unlock();
        }
    }

    @Override
    public void failure(String msg) {
        PlanUpdateCallback callback = (PlanUpdateCallback) target;

        if (!callback.fragment.isAdded()) {
            return;
        }

        // After the message is shown, the UI is rebuilt first and only then are the set button and
        // add-more chip refreshed from it.
        SetTunePlansFragment.showFailure(callback.fragment, msg);

        callback.fragment.setupUi();

        callback.fragment.updateSetButton();
        callback.fragment.updateAddMoreChip();
    }

    @Override
    public void onConnectionChanged(int cause, boolean retry) {
        ((ConnectionCoordinator) target).lock.lock();
        try {
            // The flag toggles. A first change sets suspended and forwards the cause. A second
            // change clears the flag, forwards the cause again and drops both stored results, so
            // the next connect or failure starts from empty.
            if (((ConnectionCoordinator) target).suspended) {
                ((ConnectionCoordinator) target).suspended = false;
                ((ConnectionCoordinator) target).peer.onSuspended(cause);
                ((ConnectionCoordinator) target).secondaryResult = null;
                ((ConnectionCoordinator) target).primaryResult = null;
            } else {
                ((ConnectionCoordinator) target).suspended = true;
                ((ConnectionCoordinator) target).peer.onSuspended(cause);
            }
        } finally {
            ((ConnectionCoordinator) target).lock.unlock();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        ((ConnectionCoordinator) target).lock.lock();
        try {
            ((ConnectionCoordinator) target).secondaryResult = result;
            ConnectionCoordinator.checkConnected(((ConnectionCoordinator) target));
        } finally {
            ((ConnectionCoordinator) target).lock.unlock();
        }
    }

    @Override
    public void success(Object data) {
        // data is cast before the isAdded check, so a response of another type throws even when
        // the fragment is detached.
        DrasaTraResponseDTO drasaTraResponseDTO = (DrasaTraResponseDTO) data;
        PlanUpdateCallback callback = (PlanUpdateCallback) target;

        if (callback.fragment.isAdded()) {
            SetTunePlansFragment.handlePurchaseResponse(callback.fragment, drasaTraResponseDTO);
        }
    }
}
