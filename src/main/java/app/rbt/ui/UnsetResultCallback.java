/*
 * Handles the result of a request made from a SetCallerTuneFragment; the response list itself is
 * not read. With unset true, success clears hasExistingTune and continues into the purchase
 * through a CallbackAdapter of type 0. Otherwise it hides progress, shows a toast and tells the
 * listener it finished. Failure shows the error, and both paths stop if the fragment is detached.
 */
package app.rbt.ui;

import com.vodacom.tz.R;

import java.util.List;

import callback.ResponseCallback;

public class UnsetResultCallback implements ResponseCallback {

  public final SetCallerTuneFragment fragment;
  public final boolean unset;

  public UnsetResultCallback(SetCallerTuneFragment fragment, boolean unset) {
    this.fragment = fragment;
    this.unset = unset;
  }

  @Override
  public void success(Object responseObject) {
    List inactiveList = (List) responseObject;
    if (!fragment.isAdded()) return;
    if (unset) {
      fragment.hasExistingTune = false;
      fragment.checkExtrasAndPurchase(new CallbackAdapter(this, 0));
    } else {
      fragment.showProgress(false);
      fragment.getBaseActivity().showShortToast(fragment.getString(R.string.unset_success_message));
      fragment.listener.onFinish(fragment, fragment.ringBackTone);
    }
  }

  @Override
  public void failure(String serviceFailureReason) {
    if (!fragment.isAdded()) return;
    SetCallerTuneFragment.showError(fragment, serviceFailureReason);
  }

}
