/*
 * Hosts the set-caller-tune flow in a bottom sheet. showNextSheet adds a SetCallerTuneFragment2
 * child whose consent listener is this sheet, so the child's ready, success, failure and finish
 * results come back here. A success from that child swaps in a congratulations sheet and records
 * that state. The inner DialogListener forwards dialog events to an outside listener, passing this
 * sheet's congratulations flag and title instead of the values it received. Arguments are written
 * and read under the same two keys.
 */
package app.rbt.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.vallevel.rbtsdkui.analytics.AnalyticsCloud;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vodacom.tz.R;

import listeners.ConsentListener;
import listeners.DialogListener;
import sheets.BaseBottomSheet;

public class SetCallerTuneBottomSheet extends BaseBottomSheet<SetCallerTuneBottomSheet> implements ConsentListener {
    /**
     * Analytics source label taken from the arguments and passed to the child and the
     * congratulations sheet.
     */
    public String callerSource;
    /**
     * Returned by getListener. It stands between the dialog and the outside listener, so each
     * forwarded call carries this sheet's state.
     */
    public DialogListener callback = new DialogListener() {

        @Override
        public void onNegative(DialogInterface dialogInterface, boolean z, String str) {
            if (SetCallerTuneBottomSheet.this.listener != null) {
                SetCallerTuneBottomSheet setCallerTuneBottomSheet = SetCallerTuneBottomSheet.this;
                // Passes this sheet's congratulations flag and title in place of the values the
                // dialog supplied.
                setCallerTuneBottomSheet.listener.onNegative(dialogInterface, setCallerTuneBottomSheet.showingCongrats, setCallerTuneBottomSheet.congratsTitle);
            }
        }

        @Override
        public void onShow(DialogInterface dialogInterface) {
            if (SetCallerTuneBottomSheet.this.listener != null) {
                SetCallerTuneBottomSheet.this.listener.onShow(dialogInterface);
            }
            // The set-click analytics event is sent each time the sheet is shown, whether or not
            // an outside listener is set.
            AnalyticsCloud.getInstance().sendSetClickEvent(SetCallerTuneBottomSheet.this.callerSource, SetCallerTuneBottomSheet.this.selectedTone);
        }

        @Override
        public void onResult(DialogInterface dialogInterface, boolean z, String str, Object obj) {
            if (SetCallerTuneBottomSheet.this.listener != null) {
                SetCallerTuneBottomSheet setCallerTuneBottomSheet = SetCallerTuneBottomSheet.this;
                setCallerTuneBottomSheet.listener.onResult(dialogInterface, setCallerTuneBottomSheet.showingCongrats, setCallerTuneBottomSheet.congratsTitle, obj);
            }
        }

        @Override
        public void onNeutral(DialogInterface dialogInterface, Object obj) {
        }
    };
    /**
     * Optional outside receiver for dialog events; every forward checks it for null first.
     */
    public DialogListener listener;
    public RingBackToneDTO selectedTone;
    /**
     * Becomes true once the congratulations sheet replaces the child, or takes the auth-flow flag
     * in onFinish. Listeners then receive it as their boolean.
     */
    public boolean showingCongrats;
    public AppCompatTextView titleView;
    public String congratsTitle;

    @Override
    public void onSuccess(Object obj, Object obj2) {
        boolean z;
        RingBackToneDTO ringBackToneDTO = (RingBackToneDTO) obj2;
        if (isAdded()) {
            CongratulationsBottomSheet congratulationsBottomSheet = null;
            // Only a success from the set-tune child moves on to congratulations; a success from
            // any other source changes nothing.
            if (obj instanceof SetCallerTuneFragment2) {
                AppCompatTextView appCompatTextView = this.titleView;
                if (appCompatTextView != null) {
                    appCompatTextView.startAnimation(getFadeOutAnimation());
                    this.titleView.setVisibility(View.GONE);
                }
                congratulationsBottomSheet = CongratulationsBottomSheet.newInstance(this.callerSource, this.selectedTone);
                // The sheet is the congratulations sheet's callback as well, so its results also
                // reach onSuccess, onFailure and onFinish.
                congratulationsBottomSheet.callback = this;
                this.showingCongrats = true;
                this.congratsTitle = getString(R.string.congrats_title);
                z = true;
            } else {
                z = false;
            }
            if (congratulationsBottomSheet != null) {
                // Checks attachment again before the child fragment manager is used.
                if (isAdded()) {
                    FragmentManager childFragmentManager = getChildFragmentManager();
                    FragmentTransaction transaction = childFragmentManager.beginTransaction();
                    transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                    // Uses replace rather than add, so the set-tune child is removed when the
                    // congratulations sheet slides in.
                    transaction.replace(R.id.layout_frame_bottom_sheet, congratulationsBottomSheet, getTag());
                    transaction.commit();
                }
                setCompleted(z);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_set_caller_tune_main_bs;
    }

    @Override
    public void onReady(Object obj) {
        // The child reports it is ready, and only then is the sheet expanded.
        expandSheet();
    }

    @Override
    public void onFailure(Object obj, Object obj2) {
        if (isAdded()) {
            // Any failure closes the whole sheet.
            dismissSheet();
        }
    }

    @Override
    public void onFinish(Object obj, Object obj2) {
        if (isAdded()) {
            if (obj instanceof SetCallerTuneFragment2) {
                // Sets the flag from the auth-flow setting before dismissing, so listeners told of
                // the dismissal see that value.
                this.showingCongrats = app.rbt.SdkBootstrap.isAuthFlowEnabled();
            }
            dismissSheet();
        }
    }

    @Override
    public void bindViews(View view) {
        this.titleView = (AppCompatTextView) view.findViewById(R.id.tv_title_bottom_sheet);
        // The title stays hidden until showNextSheet fades it in.
        this.titleView.setVisibility(View.GONE);
    }

    @Override
    public void showNextSheet(View view) {
        AppCompatTextView appCompatTextView = this.titleView;
        if (appCompatTextView != null) {
            appCompatTextView.startAnimation(getFadeInAnimation());
            this.titleView.setVisibility(View.VISIBLE);
        }
        String str = this.callerSource;
        RingBackToneDTO ringBackToneDTO = this.selectedTone;
        SetCallerTuneFragment2 setCallerTuneFragment2 = new SetCallerTuneFragment2();
        Bundle bundle = new Bundle();
        // These keys must match the ones read in readArguments.
        bundle.putString("key:intent-caller-source", str);
        bundle.putSerializable("key:data-item", ringBackToneDTO);
        setCallerTuneFragment2.setArguments(bundle);
        // Makes this sheet the child's consent listener, which routes the child's results to the
        // methods above.
        setCallerTuneFragment2.consentListener = this;
        if (isAdded()) {
            FragmentManager childFragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = childFragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.bottom_up, R.anim.bottom_down);
            // Adds rather than replaces, so the child is placed over the sheet's frame under the
            // sheet's own tag.
            transaction.add(R.id.layout_frame_bottom_sheet, setCallerTuneFragment2, getTag());
            transaction.commit();
        }
    }

    @Override
    public void readArguments(Bundle bundle) {
        // A null bundle leaves the source and tone unset, and they reach the child as null.
        if (bundle != null) {
            this.callerSource = bundle.getString("key:intent-caller-source", null);
            this.selectedTone = (RingBackToneDTO) bundle.getSerializable("key:data-item");
        }
    }

    @Override
    public String getName() {
        return SetCallerTuneBottomSheet.class.getSimpleName();
    }

    @Override
    public DialogListener getListener() {
        return this.callback;
    }

    @Override
    public void loadData() {
    }
}
