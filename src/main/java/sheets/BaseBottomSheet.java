package sheets;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.vodacom.tz.R;

import listeners.DialogListener;

/**
 * The store's bottom sheets (set a tune, a name tune, a profile tune, a shuffle): reads its
 * arguments, inflates its layout and binds its views, then, once the sheet shows, tells its dialog
 * listener and shows its content, through the hooks its sheets override (each hook under the
 * names they use). When the sheet closes its listener hears whether it ended on the
 * congratulations and with which title.
 */
public class BaseBottomSheet<T extends BaseBottomSheet<T>> extends BottomSheetDialogFragment {

    /** True once the sheet shows its congratulations. */
    public boolean completed;
    /** True while the sheet offers to go back a step. */
    public boolean navigationVisible;
    public View rootView;
    /** True once the sheet has shown its content. */
    public boolean shown;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments(getArguments());
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        int layout = getLayoutId() != 0 ? getLayoutId() : getLayoutResId();
        return layout == 0 ? null : inflater.inflate(layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        bindViews(view);
        hideTitle(view);
        setupListeners();
        onSheetSetup();
        loadData();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && rootView != null && !shown) {
            shown = true;
            DialogListener listener = listener();
            if (listener != null) {
                listener.onShow(getDialog());
            }
            View view = rootView;
            showContent(view);
            showDetails(view);
            showNextSheet(view);
            showNextStep(view);
            showSetNameSheet(view);
            showShuffleOptions(view);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        DialogListener listener = listener();
        if (listener != null) {
            listener.onCancel(dialog, completed, getSheetName());
        }
    }

    /** The listener the sheet hands its dialog's events to, under whichever name it gives it. */
    public DialogListener listener() {
        DialogListener listener = getDialogListener();
        if (listener == null) {
            listener = getListener();
        }
        return listener != null ? listener : getDialogCallbackForwarder();
    }

    public void dismissSheet() {
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    public void closeSheet() {
        dismissSheet();
    }

    public void dismissSafely() {
        dismissSheet();
    }

    /** Opens the sheet to its full height. */
    public void expandSheet() {
        if (getDialog() instanceof BottomSheetDialog) {
            ((BottomSheetDialog) getDialog()).getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /** The step inside the sheet has loaded, so the sheet opens to show it. */
    public void onContentReady() {
        expandSheet();
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setNavigationVisible(boolean visible) {
        navigationVisible = visible;
    }

    public Animation getEnterAnimation() {
        return AnimationUtils.loadAnimation(requireContext(), R.anim.slide_in_right);
    }

    public Animation getExitAnimation() {
        return AnimationUtils.loadAnimation(requireContext(), R.anim.slide_out_left);
    }

    public Animation getFadeInAnimation() {
        return AnimationUtils.loadAnimation(requireContext(), android.R.anim.fade_in);
    }

    public Animation getFadeOutAnimation() {
        return AnimationUtils.loadAnimation(requireContext(), android.R.anim.fade_out);
    }

    public int getLayoutId() {
        return 0;
    }

    public int getLayoutResId() {
        return 0;
    }

    public String getSheetName() {
        return getClass().getSimpleName();
    }

    public String getName() {
        return getSheetName();
    }

    public String getLogTag() {
        return getSheetName();
    }

    public String getTagName() {
        return getSheetName();
    }

    public String getFragmentName() {
        return getSheetName();
    }

    public String screenName() {
        return getSheetName();
    }

    public DialogListener getDialogListener() {
        return null;
    }

    public DialogListener getListener() {
        return null;
    }

    public DialogListener getDialogCallbackForwarder() {
        return null;
    }

    public void readArguments(Bundle arguments) {
    }

    public void restoreState(Bundle savedInstanceState) {
    }

    public void bindViews(View view) {
    }

    public void hideTitle(View view) {
    }

    public void setupListeners() {
    }

    public void onSheetSetup() {
    }

    public void loadData() {
    }

    public void showContent(View view) {
    }

    public void showDetails(View view) {
    }

    public void showNextSheet(View view) {
    }

    public void showNextStep(View view) {
    }

    public void showSetNameSheet(View view) {
    }

    public void showShuffleOptions(View view) {
    }
}
