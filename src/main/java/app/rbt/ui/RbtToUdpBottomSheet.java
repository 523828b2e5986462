/*
 * A bottom sheet that hosts an AddToUdpFragment as a child and listens to its results. The tune
 * and a string value from the arguments are handed on to the child. The child's outcomes update
 * the sheet's result or go straight to an optional dialogListener. The forwarder passes dialog
 * events on to that listener. For confirm and negative it sends the sheet's own confirmed flag and
 * message instead of the values it receives.
 */
package app.rbt.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;

import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vodacom.tz.R;

import base.BaseFragment;
import listeners.ConsentListener;
import listeners.DialogListener;
import sheets.BaseBottomSheet;

public class RbtToUdpBottomSheet extends BaseBottomSheet<RbtToUdpBottomSheet> implements ConsentListener<BaseFragment, RingBackToneDTO> {

    /**
     * the model for this bottom sheet
     */
    public RingBackToneDTO ringBackToneDTO;
    /**
     * Passed to the child under key:data-1. It is null when the argument is absent.
     */
    public String dataValue;

    public DialogListener dialogListener; // optional callback of the sheet's consumer
    /**
     * Each forwarded call is dropped while dialogListener is null, including after onFailure
     * clears it.
     */
    public DialogListener dialogCallbackForwarder = new DialogListener() {

        @Override
        public void onShow(DialogInterface dialog) {
            if (dialogListener != null)
                dialogListener.onShow(dialog);
        }

        @Override
        public void onPositive(DialogInterface dialog, Object result) {
            if (dialogListener != null)
                dialogListener.onPositive(dialog, result);
        }

        // forwards the sheet's own result instead of the given one
        @Override
        public void onConfirm(DialogInterface dialog, boolean isConfirmed, String text, Object data) {
            if (dialogListener != null)
                dialogListener.onConfirm(dialog, confirmed, message, data);
        }

        // forwards the sheet's own result instead of the given one
        @Override
        public void onNegative(DialogInterface dialog, boolean isConfirmed, String text) {
            if (dialogListener != null)
                dialogListener.onNegative(dialog, confirmed, message);
        }
    };
    /**
     * The sheet's result, set by onSuccess and sent out through onConfirm and onNegative.
     */
    public boolean confirmed;
    /**
     * Stays null, and confirmed stays false, until onSuccess. A sheet closed without success
     * therefore forwards false and null.
     */
    public String message;

    @Override
    public void onComplete(BaseFragment host) {
        // Dismisses without touching the result, so a plain completion is reported as not
        // confirmed.
        dismissSheet();
    }

    @Override
    public void onFailure(BaseFragment host, final Object data) {
        if (isAdded()) {
            if (dialogListener != null) {
                // The failure data is sent as a positive result. The sheet only dismisses when a
                // listener was present.
                dialogListener.onPositive(getDialog(), data);
                dialogListener = null; // prevent double invoke
                dismissSheet();
            }
        }
    }

    @Override
    public void onFinish(BaseFragment host, RingBackToneDTO data) {
        isAdded();
    }

    @Override
    public void onSuccess(BaseFragment host, RingBackToneDTO data) {
        if (isAdded()) {
            // The result is stored before dismissing, so it is already set when the forwarder
            // reports the close.
            confirmed = true;
            message = getString(R.string.success);
            dismissSheet();
        }
    }

    @Override
    public void onSheetSetup() {
    }

    @Override
    public String getLogTag() {
        return RbtToUdpBottomSheet.class.getSimpleName();
    }

    @Override
    public void readArguments(Bundle args) {
        if (args != null) {
            // A missing key gives null, and the child then receives a null tune.
            ringBackToneDTO = (RingBackToneDTO) args.getSerializable("key:data-item");

            dataValue = args.getString("key:data-1", null);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_rbt_to_udp_main_bs;
    }

    // shows the add-to-UDP screen inside this sheet
    @Override
    public void showDetails(View parent) {
        RingBackToneDTO data = ringBackToneDTO;
        String value = dataValue;

        AddToUdpFragment fragment = new AddToUdpFragment();
        Bundle b = new Bundle();

        b.putSerializable("key:data-item", data);
        b.putString("key:data-1", value);

        fragment.setArguments(b);
        // listen to its result
        fragment.createUdpListener = this;

        // When the sheet is not attached, the child is built but never added.
        if (isAdded()) {
            final FragmentManager fm = getChildFragmentManager();
            androidx.fragment.app.FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.bottom_up, R.anim.bottom_down);
            // The child is added under the sheet's own tag, into the sheet's frame, with the
            // bottom-up and bottom-down animations.
            fragmentTransaction.add(R.id.layout_frame_bottom_sheet, fragment, getTag());
            fragmentTransaction.commit();
        }

    }

    @Override
    public void hideTitle(View parent) {
        AppCompatTextView tvTitle = parent.findViewById(R.id.tv_title_bottom_sheet);
        tvTitle.setVisibility(View.GONE);
    }

    @Override
    public DialogListener getDialogCallbackForwarder() {
        return dialogCallbackForwarder;
    }

}
