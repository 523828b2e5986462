package app.rbt.ui;

import com.vodacom.tz.R;

import callback.ResponseCallback;

/**
 * Handles an unset or removal response on SetTunePlansFragment.
 */
public class PlanUpdateCallback implements ResponseCallback {

    public final SetTunePlansFragment fragment;
    public final boolean unset;

    public PlanUpdateCallback(SetTunePlansFragment fragment, boolean unset) {
        this.fragment = fragment;
        this.unset = unset;
    }

    @Override
    public void failure(String message) {

        // A response after detach is dropped.
        if (!fragment.isAdded()) {
            return;
        }

        SetTunePlansFragment.showFailure(fragment, message);
    }

    @Override
    public void success(Object data) {
                if (fragment.isAdded()) {
                    // After an unset, the tune counts as not set and the purchase starts. Its
                    // responses go to DrasaTraCallback2 with this as target. Otherwise the
                    // flow ends with a toast and the listener.
                    if (unset) {
                        fragment.tuneAlreadySet = false;
                        fragment.startPurchase(new DrasaTraCallback2(PlanUpdateCallback.this));

                    } else {
                        fragment.showProgress(false);
                        fragment.getHostActivity().showShortToast(fragment.getString(R.string.unset_success_message));
                        fragment.listener.onFinish(fragment, fragment.selectedRingBackTone);

                    }
                }
    }

}
