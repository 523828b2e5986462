/*
 * Handles the result of turning personalized shuffle on or off from ProfileFragment: either
 * outcome hides the progress indicator, a failure shows the error as a toast, and a success shows
 * a confirmation dialog worded by enabled. Nothing happens once the fragment is detached.
 */
package app.ui3;

import android.app.AlertDialog;

import com.vallevel.rbtsdkui.http.api_action.dtos.UpdateUserDefinedShuffleResponseDTO;
import com.vodacom.tz.R;

import java.util.Objects;

import callback.ResponseCallback;

public class ShuffleUpdateCallback implements ResponseCallback {
    public final ProfileFragment fragment;
    public final boolean enabled;

    public ShuffleUpdateCallback(ProfileFragment fragment, boolean enabled) {
        this.fragment = fragment;
        this.enabled = enabled;
    }

    @Override
    public void failure(String error) {
        // 1. Check if fragment is attached to context
        if (!fragment.isAdded())
            return;

        // 2. Show error message
        fragment.setProgressVisible(false);
        fragment.getBaseActivity().showShortToast(error);
    }

    @Override
    public void success(Object data) {
        // 1. Get result
        UpdateUserDefinedShuffleResponseDTO result = (UpdateUserDefinedShuffleResponseDTO) data;

        // 2. Check if fragment is attached to context
        if (!fragment.isAdded())
            return;

        // 3. Show message
        fragment.setProgressVisible(false);
        ProfileFragment fragment = this.fragment;
        boolean enabled = this.enabled;
        Objects.requireNonNull(fragment);
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getBaseActivity());
        // The dialog is not cancelable, so back presses and outside touches don't close it; its OK
        // button's ConfirmClickListener receives the fragment and the same enabled flag.
        builder.setMessage(enabled ? fragment.getString(R.string.personalized_shuffle_enabled_success_message) : fragment.getString(R.string.personalized_shuffle_disable_success_message)).setCancelable(false).setPositiveButton(R.string.personalized_shuffle_ok_button, new ConfirmClickListener(fragment, enabled));
        builder.create().show();
    }
}
