/*
 * Bottom sheet that hosts the steps of setting a profile tune in one child container. showNextStep
 * adds a ProfileTunePlansSheet, a radio change replaces it with a fresh one, and a success from
 * that plans step swaps in a CongratulationsBottomSheet. The sheet listens to its children through
 * the consent callbacks and records a confirmed flag and a title. Its own dialog listener then
 * forwards those two stored values, not the ones it receives, to the outer listener. Steps that
 * touch fragments or views first check that the sheet is attached.
 */
package app.rbt.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vodacom.tz.R;

import app.rbt.SdkBootstrap;
import sheets.BaseBottomSheet;
import listeners.ConsentListener;
import listeners.DialogListener;

public class ProfileTuneBottomSheet extends BaseBottomSheet<ProfileTuneBottomSheet> implements ConsentListener, RadioGroup.OnCheckedChangeListener, View.OnClickListener {
  public RingBackToneDTO selectedTune;
  public DialogListener listener;
  public AppCompatTextView titleView;
  public AppCompatImageButton closeButton;
  /**
   * Set only on a success from the plans step, so otherwise the outer listener receives null as
   * the title.
   */
  public String congratsTitle;
  /**
   * Becomes true on a success from the plans step, or takes the auth-flow flag when that step
   * finishes. It is passed to the outer listener as its final flag.
   */
  public boolean isConfirmed;
  public String callerSource;

  @Override
  public String getTagName() {
    return ProfileTuneBottomSheet.class.getSimpleName();
  }

  @Override
  public void onComplete(Object fragment) {
    // Completion dismisses the sheet without the attachment check that the other callbacks make.
    dismissSheet();
  }

  @Override
  public void onFailure(Object fragment, Object object) {
    if (!isAdded()) {
      return;
    }
    closeSheet();
  }

  @Override
  public void onSuccess(Object fragment, Object respData) {
    if (!this.isAdded()) {
      return;
    }
    RingBackToneDTO ringBackToneDTO = (RingBackToneDTO) respData;
    boolean forwardPressButton = false;
    Fragment nextFragment = null;

    // Only results from the plans step move the flow on; a success from any other child changes
    // nothing.
    if (fragment instanceof ProfileTunePlansSheet) {
      if (this.titleView != null) {
        titleView.startAnimation(getExitAnimation());
        titleView.setVisibility(View.GONE);
      }
      CongratulationsBottomSheet congratsSheet = CongratulationsBottomSheet.newInstance(this.callerSource, ringBackToneDTO);
      // The congratulations sheet's callbacks come back to this sheet.
      congratsSheet.callback = this;
      nextFragment = congratsSheet;
      isConfirmed = true;
      congratsTitle = getString(R.string.congrats_title);
      forwardPressButton = true;
    }

    if (nextFragment != null) {
      showFragment(nextFragment, R.anim.slide_in_right, R.anim.slide_out_left);
      setNavigationVisible(forwardPressButton);
    }
  }

  @Override
  public void onFinish(Object fragment, Object object) {
    if (!this.isAdded()) {
      return;
    }
    if (fragment instanceof ProfileTunePlansSheet) {
      // For example, with the auth flow enabled, finishing the plans step reports confirmed as
      // true even without a success.
      isConfirmed = SdkBootstrap.isAuthFlowEnabled();
    }
    closeSheet();
  }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {

    // Uses the same arguments as showNextStep, so the new plans step reads the same caller source
    // and tune.
    Bundle bundle = new Bundle();
    bundle.putString("key:intent-caller-source", this.callerSource);
    bundle.putSerializable("key:data-item", this.selectedTune);
    ProfileTunePlansSheet setCallerTuneFragment = new ProfileTunePlansSheet();
    setCallerTuneFragment.setArguments(bundle);
    setCallerTuneFragment.listener = this;

    // Unlike the add in showNextStep, replace removes the child already in the container, so only
    // one plans step is shown.
    showFragment(setCallerTuneFragment, R.anim.slide_in_right, R.anim.slide_out_left);

    if (isAdded()) {
      setNavigationVisible(true);
      // The close button stays hidden while a plans step is shown, and navigation is shown
      // instead.
      this.closeButton.setVisibility(View.GONE);
    }
  }

  @Override
  public void onClick(View view) {

    int viewId = view.getId();

    // Clicks on any view other than the close button are ignored.
    if (viewId == closeButton.getId()) {
      closeSheet();
    }
  }

  @Override
  public void readArguments(Bundle args) {

    if (args != null) {
      // Missing keys leave callerSource and selectedTune null, and both are passed on unchanged
      // into the next step's arguments.
      callerSource = args.getString("key:intent-caller-source", null);
      selectedTune = (RingBackToneDTO) args.getSerializable("key:data-item");
      args.getBoolean("key:auto-set", false);
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_set_profile_tune_main_bs;
  }

  @Override
  public void showNextStep(View view) {

    if (titleView != null) {
      titleView.startAnimation(getEnterAnimation());
      titleView.setVisibility(View.VISIBLE);
    }

    Bundle bundle = new Bundle();
    bundle.putString("key:intent-caller-source", this.callerSource);
    bundle.putSerializable("key:data-item", this.selectedTune);
    ProfileTunePlansSheet setCallerTuneFragment = new ProfileTunePlansSheet();
    setCallerTuneFragment.setArguments(bundle);
    setCallerTuneFragment.listener = this;

    if (isAdded()) {
      FragmentManager fragmentManager = getChildFragmentManager();
      FragmentTransaction ft = fragmentManager.beginTransaction();
      // Only enter and exit animations are set here, while showFragment also passes 0 for the pop
      // animations.
      ft.setCustomAnimations(R.anim.bottom_up, R.anim.bottom_down);
      // operation 1 adds the fragment to the container
      ft.add(R.id.layout_frame_bottom_sheet, setCallerTuneFragment, getTag());
      ft.commit();
    }
  }

  @Override
  public void bindViews(View view) {
    titleView = view.findViewById(R.id.tv_title_bottom_sheet);
    closeButton = view.findViewById(R.id.ib_close_bottom_sheet);
    // The title and close button start hidden, and showNextStep later reveals the title.
    titleView.setVisibility(View.GONE);
    closeButton.setOnClickListener(this);
    closeButton.setVisibility(View.GONE);
  }

  @Override
  public void onReady() {
  }

  public final void showFragment(Fragment fragment, int in, int out) {

    if (!isAdded()) {
      return;
    }

    FragmentManager fm = getChildFragmentManager();
    FragmentTransaction ft = fm.beginTransaction();
    ft.setCustomAnimations(in, out, 0, 0);
    // The child is tagged with this sheet's own tag, as in showNextStep.
    ft.replace(R.id.layout_frame_bottom_sheet, fragment, getTag());
    ft.commit();
  }

  @Override
  public DialogListener getListener() {
    // Callers get sheetListener rather than listener, so dialog events pass through the overrides
    // below before reaching the outer listener.
    return sheetListener;
  }

  public DialogListener sheetListener = new DialogListener() {

    @Override
    public void onConfirm(DialogInterface dialog, boolean isFinal, String tag, Object result) {
      if (listener != null) {
        listener.onConfirm(dialog, isConfirmed, congratsTitle, result);
      }
    }

    @Override
    public void onShow(DialogInterface dialog) {
      if (listener != null) {
        listener.onShow(dialog);
      }
    }

    @Override
    public void onCancel(DialogInterface dialog, boolean isFinal, String tag) {
      if (listener != null) {
        listener.onCancel(dialog, isConfirmed, congratsTitle);
      }
    }

    // Results are not forwarded to the outer listener.
    @Override
    public void onResult(DialogInterface dialog, Object result) {
    }
  };
}
