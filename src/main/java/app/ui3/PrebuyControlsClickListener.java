/*
 * Acts as the single click listener for every control on the pre-buy audio screen, dispatching on
 * the clicked view's id and acting on the PreBuyAudioFragment's current pager page. Setting a tone
 * and shuffling both stop playback first, so the preview is not heard under the sheet or dialog
 * that follows. An id that matches none of the controls does nothing.
 */
package app.ui3;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vodacom.tz.R;

import app.rbt.RbtUtils;
import app.rbt.ui.PlanCallbackAdapter;
import app.rbt.ui.SetCallerTuneBottomSheet;

public final class PrebuyControlsClickListener implements View.OnClickListener {
    public final PreBuyAudioFragment fragment;

    public PrebuyControlsClickListener(PreBuyAudioFragment preBuyAudioFragment) {
        this.fragment = preBuyAudioFragment;
    }

    @Override
    public final void onClick(View view) {
        PreBuyAudioFragment preBuyAudioFragment = this.fragment;
        // The current page is read once here, and the set and shuffle branches use it to pick the
        // page fragment whose ringBackTone they act on.
        int i = preBuyAudioFragment.mainPager.getCurrentItem();
        if (view.getId() == R.id.tv_set_prebuy_aud_track || view.getId() == R.id.tv_set_prebuy_vid_track) {
            RingBackToneDTO ringBackToneDTO = preBuyAudioFragment.pagerAdapter.getFragment(i).ringBackTone;
            preBuyAudioFragment.stopPlayback();
            SetCallerTuneBottomSheet createSetToneSheet = RbtUtils.createSetToneSheet(preBuyAudioFragment.callerSource, ringBackToneDTO);
            // The sheet's result reaches the fragment through a PlanCallbackAdapter built with 1.
            createSetToneSheet.listener = new PlanCallbackAdapter(preBuyAudioFragment, 1);
            createSetToneSheet.show(preBuyAudioFragment.getChildFragmentManager(), createSetToneSheet.getTag());
        } else if (view.getId() == R.id.ib_previous_control_aud_track) {
            preBuyAudioFragment.previousPage();
        } else if (view.getId() == R.id.ib_play_control_aud_track) {
            // previewEnabled flips on every tap, and a preview of the current page starts only
            // when stopPlayback() returns false and the pager exists.
            preBuyAudioFragment.previewEnabled ^= true;
            if (!preBuyAudioFragment.stopPlayback()) {
                ViewPager viewPager = preBuyAudioFragment.mainPager;
                if (viewPager != null) {
                    preBuyAudioFragment.playPreview(preBuyAudioFragment.pagerAdapter.getFragment(viewPager.getCurrentItem()));
                }
            }
        } else if (view.getId() == R.id.ib_next_control_aud_track) {
            preBuyAudioFragment.nextPage();
        } else if (view.getId() != R.id.btn_iv_prebuy_back) {
            // Shuffling happens only when androidx.activity.k_2.isUdpSupported() returns true.
            if (view.getId() == R.id.ib_shuffle_aud_track && androidx.activity.k_2.isUdpSupported()) {
                preBuyAudioFragment.stopPlayback();
                preBuyAudioFragment.showConfirmDialog(preBuyAudioFragment.pagerAdapter.getFragment(i).ringBackTone, null);
            }
        } else {
            preBuyAudioFragment.getRootActivity().onBackPressed();
        }
    }
}
