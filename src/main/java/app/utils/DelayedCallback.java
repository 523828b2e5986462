package app.utils;

import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.DrasaTraResponseDTO;

import app.rbt.ui.SetCallerTuneFragment;
import callback.ResponseCallback;

/**
 * Hands the result of fragment's purchase back to it, once the fragment is still added: the
 * response on success; on failure the error, then the screen's state is shown afresh.
 */
public class DelayedCallback implements ResponseCallback<DrasaTraResponseDTO> {

    public final SetCallerTuneFragment fragment;

    public DelayedCallback(SetCallerTuneFragment fragment, int kind) {
        this.fragment = fragment;
    }

    @Override
    public void success(DrasaTraResponseDTO response) {
        if (!fragment.isAdded()) return;
        SetCallerTuneFragment.handlePurchaseResponse(fragment, response);
    }

    @Override
    public void failure(String reason) {
        if (!fragment.isAdded()) return;
        SetCallerTuneFragment.showError(fragment, reason);
        fragment.initializeUi();
        fragment.updateSetButtonState();
        fragment.updateAddMoreCount();
    }
}
