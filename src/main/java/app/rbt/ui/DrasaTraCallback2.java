package app.rbt.ui;

import android.os.Bundle;

import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.DrasaTraResponseDTO;

import app.api.internal.ClientCallbacks;
import app.api.internal.InternalApiClient;
import callback.ResponseCallback;
import connection.ConnectionState;

/**
 * The target is a PlanUpdateCallback for purchase responses or an InternalApiClient for connection callbacks.
 */
public class DrasaTraCallback2 implements ResponseCallback, ClientCallbacks {

    public final Object target;

    public DrasaTraCallback2(Object target) {
        this.target = target;
    }

    @Override
    public void onConnected(Bundle data) {
        ((InternalApiClient) target).lock.lock();
        try {
            ((InternalApiClient) target).state = ConnectionState.CONNECTED;

            InternalApiClient.refresh(((InternalApiClient) target));
        } finally {
            ((InternalApiClient) target).lock.unlock();
        }
    }

    @Override
    public void failure(String msg) {
        PlanUpdateCallback callback = (PlanUpdateCallback) target;

        if (!callback.fragment.isAdded()) {
            return;
        }

        SetTunePlansFragment.showFailure(callback.fragment, msg);

        // The UI is rebuilt after the failure message, and only then are the button and chip
        // brought up to date.
        callback.fragment.setupUi();

        callback.fragment.updateSetButton();
        callback.fragment.updateAddMoreChip();
    }

    @Override
    public void onConnectionChanged(int cause, boolean retry) {
        ((InternalApiClient) target).lock.lock();
        try {
            // Changes alternate. One that arrives while not connecting dispatches the cause and
            // sets connecting. The next one reports to the listener and clears state and pending.
            if (((InternalApiClient) target).connecting) {
                ((InternalApiClient) target).connecting = false;
                ((InternalApiClient) target).listener.onChanged(cause, retry);
                ((InternalApiClient) target).state =  null;
                ((InternalApiClient) target).pending = null;
            } else {
                ((InternalApiClient) target).connecting = true;
                ((InternalApiClient) target).dispatcher.dispatch(cause);
            }
        } finally {
            ((InternalApiClient) target).lock.unlock();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionState result) {
        ((InternalApiClient) target).lock.lock();
        try {
            ((InternalApiClient) target).state = result;
            InternalApiClient.refresh(((InternalApiClient) target));
        } finally {
            ((InternalApiClient) target).lock.unlock();
        }
    }

    @Override
    public void success(Object data) {
        DrasaTraResponseDTO drasaTraResponseDTO = (DrasaTraResponseDTO) data;
        PlanUpdateCallback callback = (PlanUpdateCallback) target;

        // A purchase response after detach is dropped.
        if (callback.fragment.isAdded()) {
            SetTunePlansFragment.handlePurchaseResponse(callback.fragment, drasaTraResponseDTO);
        }
    }
}
