/*
 * Handles responses for a ShufflePlansSheet request. Failures show the message, and both outcomes
 * do nothing once the sheet is detached. With unset true, success clears hasPlan and continues to
 * plan selection through a ComboCallbackAdapter that wraps this callback with 0. Otherwise success
 * hides progress, shows the unset-success toast and finishes through the sheet's listener.
 */
package app.rbt.ui;

import com.vodacom.tz.R;

import callback.ResponseCallback;

public class UnsetRingbackCallback implements ResponseCallback {

    public final ShufflePlansSheet fragment;
    public final boolean unset;

    public UnsetRingbackCallback(ShufflePlansSheet fragment, boolean unset) {
        this.fragment = fragment;
        this.unset = unset;
    }

    @Override
    public void failure(String msg) {
        if (!fragment.isAdded()) {
            return;
        }
        ShufflePlansSheet.showFailure(fragment, msg);
    }

    @Override
    public void success(Object data) {
        if (fragment.isAdded()) {
            if (unset) {
                fragment.hasPlan = false;
                fragment.checkPlanSelection(new ComboCallbackAdapter(this, 0));
            } else {
                fragment.showProgress(false);
                fragment.getHostActivity().showShortToast(fragment.getString(R.string.unset_success_message));
                // The sheet's listener must be non-null here, because it is called without a
                // check.
                fragment.listener.onFinish(fragment, fragment.ringBackTone);
            }
        }
    }
}
