/*
 * Bottom sheet that hosts the set-name-tune flow. It first shows a SetTunePlansFragment inside its
 * frame, swaps it for a CongratulationsBottomSheet on success, and dismisses itself on failure or
 * finish. It listens to the child through ConsentListener and relays its own dialog events to an
 * outer DialogListener, reporting consentAccepted and titleText in place of the values the dialog
 * passes in. The caller source and tone read from the arguments are handed to the child and used
 * for analytics.
 */
package app.rbt.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;

import com.vallevel.rbtsdkui.analytics.AnalyticsCloud;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vodacom.tz.R;

import app.rbt.SdkBootstrap;
import base.BaseFragment;
import listeners.ConsentListener;
import listeners.DialogListener;
import sheets.BaseBottomSheet;

public class SetNameTuneSheetFragment extends BaseBottomSheet<SetNameTuneSheetFragment>
        implements ConsentListener {
    public AppCompatTextView titleView;
    public String callerSource;
    public String titleText;
    public boolean consentAccepted;
    public RingBackToneDTO ringBackToneDto;
    public DialogListener listener;
    /**
     * Forwards dialog events to listener only when one is set; in onSuccess and onClose, the
     * accepted flag and title come from this sheet's fields, so they reflect how the flow ended.
     */
    public DialogListener dialogListener = new DialogListener() {
        @Override
        public void onSuccess(
                DialogInterface dialogInterface,
                boolean accepted,
                String title,
                Object payload) {
            if (SetNameTuneSheetFragment.this.listener != null) {
                SetNameTuneSheetFragment.this.listener.onSuccess(
                        dialogInterface,
                        SetNameTuneSheetFragment.this.consentAccepted,
                        SetNameTuneSheetFragment.this.titleText,
                        payload);
            }
        }
        @Override
        public void onClose(
                DialogInterface dialogInterface,
                boolean accepted,
                String title) {
            if (SetNameTuneSheetFragment.this.listener != null) {
                SetNameTuneSheetFragment.this.listener.onClose(
                        dialogInterface,
                        SetNameTuneSheetFragment.this.consentAccepted,
                        SetNameTuneSheetFragment.this.titleText);
            }
        }
        // Actions are not forwarded.
        @Override
        public void onAction(
                DialogInterface dialogInterface,
                Object payload) {
        }
        @Override
        public void onShow(DialogInterface dialogInterface) {
            if (SetNameTuneSheetFragment.this.listener != null) {
                SetNameTuneSheetFragment.this.listener.onShow(dialogInterface);
            }
            // A set-click analytics event is sent each time the sheet is shown, whether or not a
            // listener is set.
            AnalyticsCloud
                    .getInstance()
                    .sendSetClickEvent(
                            SetNameTuneSheetFragment.this.callerSource,
                            SetNameTuneSheetFragment.this.ringBackToneDto);
        }
    };

    @Override
    public void readArguments(Bundle bundle) {
        // A null bundle leaves callerSource and the tone unchanged.
        if (bundle != null) {
            callerSource = bundle.getString("key:intent-caller-source", null);
            ringBackToneDto = (RingBackToneDTO) bundle.getSerializable("key:data-item");
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_set_name_tune_main_bs;
    }

    @Override
    public void bindViews(View view) {
        // The title starts hidden and is revealed with the enter animation in showSetNameSheet.
        titleView = (AppCompatTextView) view.findViewById(R.id.tv_title_bottom_sheet);
        titleView.setVisibility(View.GONE);
    }

    @Override
    public void onDialogDismiss() {
    }

    @Override
    public DialogListener getDialogListener() {
        return this.dialogListener;
    }

    @Override
    public String getFragmentName() {
        return SetNameTuneSheetFragment.class.getSimpleName();
    }

    @Override
    public void showSetNameSheet(View view) {
        // Reveals the title, then builds the plans fragment with the same argument keys that
        // readArguments reads, so the child gets the same caller source and tone.
        if (titleView != null) {
            titleView.startAnimation(getEnterAnimation());
            titleView.setVisibility(View.VISIBLE);
        }
        String str = callerSource;
        RingBackToneDTO dto = ringBackToneDto;
        SetTunePlansFragment fragment = new SetTunePlansFragment();
        Bundle args = new Bundle();
        args.putString("key:intent-caller-source", str);
        args.putSerializable("key:data-item", dto);
        fragment.setArguments(args);
        // The child's listener is this sheet, whose ConsentListener methods below handle its
        // results.
        fragment.listener = this;
        // If this sheet is detached, the child is built but never added.
        if (!isAdded()) {
            return;
        }
        FragmentManager fm = getChildFragmentManager();
        androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
        // The child slides up into the frame and down on exit, and it is tagged with this sheet's
        // own tag.
        ft.setCustomAnimations(R.anim.bottom_up, R.anim.bottom_down);
        ft.add(R.id.layout_frame_bottom_sheet, fragment, getTag());
        ft.commit();
    }

    @Override
    public void onReady(Object caller) {
        BaseFragment fragment = (BaseFragment) caller;
        // Readiness of the child is handed straight on to onContentReady.
        onContentReady();
    }

    @Override
    public void onFailure(Object caller, Object payload) {
        BaseFragment fragment = (BaseFragment) caller;
        if (!isAdded()) {
            return;
        }
        // A failure in the child closes the whole sheet.
        dismissSheet();
    }

    @Override
    public void onSuccess(Object caller, Object item) {
        boolean titleRequired = false;
        BaseFragment fragment = (BaseFragment) caller;
        RingBackToneDTO dto = (RingBackToneDTO) item;
        if (!isAdded()) {
            return;
        }
        CongratulationsBottomSheet successSheet = null;
        // Only a success from SetTunePlansFragment advances the flow; from any other caller
        // nothing changes.
        if (fragment instanceof SetTunePlansFragment) {
            TextView view = titleView;
            if (view != null) {
                view.startAnimation(getExitAnimation());
                titleView.setVisibility(View.GONE);
            }
            // The success sheet is built from this sheet's caller source and tone, and it reports
            // back through its callback to this sheet.
            successSheet = CongratulationsBottomSheet.newInstance(callerSource, ringBackToneDto);
            successSheet.callback = this;
            // These values are what the dialog listener later passes outward in onSuccess and
            // onClose.
            consentAccepted = true;
            titleText = getString(R.string.congrats_title);
            titleRequired = true;
        }
        if (successSheet != null) {
            if (isAdded()) {
                FragmentManager fm = getChildFragmentManager();
                androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
                // The success sheet slides in from the right and replaces the plans fragment in
                // the same frame.
                ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                ft.replace(R.id.layout_frame_bottom_sheet, successSheet, getTag());
                ft.commit();
            }
            // titleRequired is true here, because this block is reached only for a
            // SetTunePlansFragment.
            setCompleted(titleRequired);
        }
    }

    @Override
    public void onFinish(Object caller, Object item) {
        BaseFragment fragment = (BaseFragment) caller;
        RingBackToneDTO dto = (RingBackToneDTO) item;
        if (!isAdded()) {
            return;
        }
        if (fragment instanceof SetTunePlansFragment) {
            // After the plans step finishes, acceptance is set from whether the auth flow is
            // enabled; any other caller keeps the current value.
            consentAccepted = SdkBootstrap.isAuthFlowEnabled();
        }
        dismissSheet();
    }
}
