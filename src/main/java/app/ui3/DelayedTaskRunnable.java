/*
 * Runs one of three deferred actions chosen by kind. Kind 0 starts the preview of a
 * PreBuyAudioFragment, kind 1 passes the Context to a profileinstaller routine, and any other kind
 * refreshes the contact adapter of a ContactViewActivity.
 */
package app.ui3;

import android.content.Context;

import com.vallevel.rbtsdkui.activities.ContactViewActivity;

public final class DelayedTaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DelayedTaskRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                PreBuyAudioFragment fragment = (PreBuyAudioFragment) this.target;
                // Play starts only if, at run time, the fragment is neither detached nor being
                // removed, the music chip is still selected and preview is enabled.
                if (!fragment.isDetached() && !fragment.isRemoving() && fragment.selectedChipId == fragment.musicChip.getId() &&
                        fragment.previewEnabled) {
                    fragment.getPlaybackManager().play(fragment.context);
                }

                return;
            }
            case 1: {
                androidx.profileinstaller.i_2.c((Context) this.target, androidx.profileinstaller.h_2.b,
                        androidx.profileinstaller.i_2.a, false);
                return;
            }
            default: {
                ((ContactViewActivity.ContactsLoader) this.target).contactActivity.adapter.notifyDataSetChanged();
            }
        }
    }
}
