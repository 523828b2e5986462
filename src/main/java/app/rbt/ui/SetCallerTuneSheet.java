/*
 * A bottom sheet that first hosts SetCallerTuneFragment and, when that fragment reports success,
 * swaps it for CongratulationsBottomSheet with a slide animation. It stores whether
 * congratulations were shown, and their title, in fields that innerListener passes to the outer
 * dialogListener on confirm and cancel. It also sends a set-click analytics event whenever the
 * dialog is shown. A finish or failure from a child closes the sheet, and onComplete closes it
 * unconditionally.
 */
package app.rbt.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;

import com.vallevel.rbtsdkui.analytics.AnalyticsCloud;
import com.vallevel.rbtsdkui.analytics.IAnalyticsCloud;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vodacom.tz.R;

import app.rbt.SdkBootstrap;
import base.BaseFragment;
import listeners.ConsentListener;
import listeners.DialogListener;
import sheets.BaseBottomSheet;

public class SetCallerTuneSheet extends BaseBottomSheet<SetCallerTuneSheet> implements ConsentListener {

    public String callerSource;
    public RingBackToneDTO ringBackTone;
    
    public AppCompatTextView titleView;
    /**
     * Set to true after a successful set, or on finish to the result of
     * SdkBootstrap.isAuthFlowEnabled(); read by innerListener.
     */
    public boolean congratsShown;
    /**
     * Filled only together with the congratulations swap; stays null otherwise.
     */
    public String congratsTitle;

    public DialogListener dialogListener;

    @Override
    public int getLayoutId() {

        return R.layout.fragment_set_caller_tune_main_bs;
    }

    @Override
    public void readArguments(Bundle bundle) {

        if(bundle != null) {

            // Falls back to null when the caller source key is absent.
            callerSource = bundle.getString("key:intent-caller-source", null);
            ringBackTone = (RingBackToneDTO)bundle.getSerializable("key:data-item");
        }
    }

    @Override
    public void setupListeners() {

    }

    @Override
    public void bindViews(View view) {

        titleView = view.findViewById(R.id.tv_title_bottom_sheet);
        // Hidden until showContent fades it in; onSuccess fades it out again before the
        // congratulations view appears.
        titleView.setText(R.string.title_set_azaan);
        titleView.setVisibility(View.GONE);
    }

    @Override
    public void showContent(View view) {

        if(titleView != null) {

            titleView.startAnimation(getFadeInAnimation());
            titleView.setVisibility(View.VISIBLE);
        }

        String source = callerSource;
        RingBackToneDTO toneDTO = ringBackTone;

        // The child gets the same source and tone under the same keys, and reports back to this
        // sheet as its listener.
        SetCallerTuneFragment fragment = new SetCallerTuneFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key:intent-caller-source", source);
        bundle.putSerializable("key:data-item", toneDTO);
        fragment.setArguments(bundle);
        fragment.listener = this;

        if(!isAdded()) {

            return;
        }

        FragmentManager fragmentManager = getChildFragmentManager();
        androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.bottom_up, R.anim.bottom_down);
        fragmentTransaction.add(R.id.layout_frame_bottom_sheet, fragment, getTag());
        fragmentTransaction.commit();
    }

    public DialogListener innerListener = new DialogListener() {

        @Override
        public void onSelect(DialogInterface dialog, Object obj) {
            // Do nothing
        }

        @Override
        public void onShow(DialogInterface dialog) {
            if (dialogListener != null) {
                dialogListener.onShow(dialog);
            }
            IAnalyticsCloud analyticsCloud = AnalyticsCloud.getInstance();
            // The set-click event fires on every show, even when no dialogListener is set.
            analyticsCloud.sendSetClickEvent(callerSource, ringBackTone);
        }

        @Override
        public void onConfirm(DialogInterface dialog, boolean isManualDismissAllow, String title, Object obj) {
            if (dialogListener != null) {
                // The flags passed in are ignored, and the stored congratulations state is sent
                // instead.
                dialogListener.onConfirm(dialog, congratsShown, congratsTitle, obj);
            }
        }

        @Override
        public void onCancel(DialogInterface dialog, boolean isManualDismissAllow, String title) {
            if (dialogListener != null) {
                dialogListener.onCancel(dialog, congratsShown, congratsTitle);
            }
        }
    };

    @Override
    public String getSheetName() {
        return SetCallerTuneSheet.class.getSimpleName();
    }

    @Override
    public void onSuccess(Object receiver, Object arg) {
        if(isAdded()) {

            BaseFragment fragment = (BaseFragment)receiver;
            RingBackToneDTO toneDTO = (RingBackToneDTO)arg;

            BaseFragment newFragment = null;
            // This local shadows the field; the branch below sets both together.
            boolean congratsShown = false;

            // Only SetCallerTuneFragment triggers the swap; a success from any other child, such
            // as the congratulations view, does nothing.
            if (receiver instanceof SetCallerTuneFragment) {

                if (titleView != null) {

                    titleView.startAnimation(getFadeOutAnimation());
                    titleView.setVisibility(View.GONE);
                }

                // The congratulations view gets this sheet's own source and tone, not the arg
                // passed in.
                newFragment = CongratulationsBottomSheet.newInstance(callerSource, ringBackTone);
                ((CongratulationsBottomSheet) newFragment).callback = this;

                this.congratsShown = true;
                congratsShown = true;
                this.congratsTitle = getString(R.string.congrats_title);
            }

            if (newFragment != null) {

                if (isAdded()) {
                    FragmentManager fragmentManager = getChildFragmentManager();
                    androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                    // replace removes the set fragment, so the congratulations view fills the
                    // frame.
                    fragmentTransaction.replace(R.id.layout_frame_bottom_sheet, newFragment, getTag());
                    fragmentTransaction.commit();
                }

                // Reached only after the swap branch, so the value passed is always true.
                setCompleted(congratsShown);
            }
        }
    }

    @Override
    public void onFinish(Object receiver, Object arg) {
        if(isAdded()) {
            BaseFragment fragment = (BaseFragment)receiver;
            RingBackToneDTO toneDTO = (RingBackToneDTO)arg;

            if(receiver instanceof SetCallerTuneFragment) {
                // Stores whether the auth flow is enabled as the congratulations flag before
                // dismissing, so the confirm or cancel report carries it.
                congratsShown = SdkBootstrap.isAuthFlowEnabled();
            }

            dismissSafely();
        }
    }

    @Override
    public void onFailure(Object receiver, Object arg) {
        if(isAdded()) {

            BaseFragment fragment = (BaseFragment)receiver;

            dismissSafely();
        }
    }

    @Override
    public void onComplete(Object receiver) {
        // Closes through dismissSheet without an attach check, unlike finish and failure.
        dismissSheet();
    }

    @Override
    public DialogListener getDialogListener() {
        return innerListener;
    }
    
}
