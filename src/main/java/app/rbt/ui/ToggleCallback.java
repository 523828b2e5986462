/*
 * Handles the reply to a set-or-unset request for SetCallerTuneFragment2. When enabled is true it
 * clears the already-set flag and starts the purchase flow; otherwise it hides progress, shows the
 * unset toast and reports finish to the consent listener. A failure shows an error only while the
 * fragment is attached.
 */
package app.rbt.ui;

import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vodacom.tz.R;

import java.util.List;

import app.purchase.DrasaTraHandler;
import callback.ResponseCallback;

public class ToggleCallback implements ResponseCallback {



    public final SetCallerTuneFragment2 fragment;
    public final boolean enabled;


    public ToggleCallback(SetCallerTuneFragment2 fragment, boolean enabled) {

        this.fragment = fragment;
        this.enabled = enabled;
    }


    @Override
    public void success(Object object) {
        List<RingBackToneDTO> toneDTOS = (List<RingBackToneDTO>)object;

        if(!fragment.isAdded()) {

            return;
        }

        if(enabled) {

            // Cleared before the purchase starts, and the purchase handler wraps this callback.
            fragment.tuneAlreadySet = false;

            fragment.startPurchaseFlow(new DrasaTraHandler(this));

        }else {

            fragment.showProgress(false);

            fragment.getBaseActivity().showShortToast(fragment.getString(R.string.unset_success_message));

            // Requires consentListener to be set.
            fragment.consentListener.onFinish(fragment, fragment.ringBackTone);
        }
    }

    @Override
    public void failure(String errorCode) {

        if(!fragment.isAdded()) {

            return;
        }

        SetCallerTuneFragment2.showError(fragment, errorCode);
    }
}
