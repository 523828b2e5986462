/*
 * A Runnable whose run performs one small UI step chosen by kind, casting target to the type that
 * step needs. Kind 0 refreshes the playlist list of the AddToUdpFragment held by a
 * UdpPlaylistCallback. Kind 1 redraws row 1 of the activity-history list. Kind 2 moves audio
 * preview on or resets it. The default case scrolls the contact list to the adapter's selected
 * row.
 */
package app.rbt.ui;

import com.vallevel.rbtsdkui.activities.ContactViewActivity;

import app.ui3.ActivityHistoryFragment;
import app.ui3.PreBuyAudioFragment;

public final class TaskRunnable implements Runnable {

  public final int kind;
  public final Object target;

  public TaskRunnable(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void run() {
    switch (kind) {
      case 0:
        AddToUdpFragment fragment = ((UdpPlaylistCallback) target).fragment;
        // Announces that the list contents changed, whatever number of rows were appended.
        fragment.adapter.notifyDataSetChanged();
        return;
      case 1:
        ((ActivityHistoryFragment) target).itemAdapter.notifyItemChanged(1);
        return;
      case 2:
        PreBuyAudioFragment preBuyAudioFragment = (PreBuyAudioFragment) target;
        int defaultState = PreBuyAudioFragment.DEFAULT_VALUE;
        // Stops if the fragment is detached or being removed, if its activity is finishing, or if
        // preview is turned off.
        if (preBuyAudioFragment.isDetached()
            || preBuyAudioFragment.isRemoving()
            || preBuyAudioFragment.getHostActivity().isFinishing()) return;
        if (!preBuyAudioFragment.previewEnabled) return;
        // Where previews play by themselves, the next tone follows; otherwise the play button is
        // shown again.
        if (androidx.activity.k_2.isAutoPlaySupported()) preBuyAudioFragment.nextPage();
        else preBuyAudioFragment.resetPlayButton();
        return;
      case 3:
        qc.j0_2.a_2 request = (qc.j0_2.a_2) target;
        request.a.getAction();
        request.a();
        return;
      default:
        ContactViewActivity contactViewActivity =
            ((ContactViewActivity.ContactsLoader) target).contactActivity;
        contactViewActivity.contactsList.scrollToPosition(contactViewActivity.adapter.selectedPosition);
    }
  }
}
