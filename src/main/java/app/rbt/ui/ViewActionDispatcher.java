/*
 * Dispatches item, chip, paging and completion callbacks to one of several screens stored as an
 * untyped target, and each method casts it to the type it expects. onLoadMore pages a ring-back
 * chart on a SimpleRecyclerFragment, and onItemClick passes a UDP asset to AddToUdpFragment.
 * onChipClick uses actionType to choose between a contact picker on SetCallerTuneFragment and the
 * music/video chip switch on PreBuyAudioFragment. onComplete hands an Intent on. The constructor's
 * target must suit whichever method is called.
 */
package app.rbt.ui;

import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;

import com.vallevel.rbtsdkui.http.api_action.dtos.udp.UdpAssetDTO;

import activity.DeferredNotifier;
import app.rbt.SdkState;
import app.ui3.ChartItemCallback2;
import app.ui3.PreBuyAudioFragment;
import app.ui3.SimpleRecyclerFragment;
import controller.PlaylistController;
import callbacks.ItemCallback;
import app.listeners.LoadMoreCallback;
import tasks.CompletionEvent;
import tasks.CompletionListener;

public final class ViewActionDispatcher
        implements ItemCallback, PlaylistController, LoadMoreCallback, CompletionListener {
    public final Object target;
    public final int actionType;

    @Override
    public void onLoadMore() {
        SimpleRecyclerFragment fragment = (SimpleRecyclerFragment) target;
        // Pages only while nothing is selected (-1) or the item list is shorter than the selected
        // index, and only when the fragment supports loading more.
        if (fragment.selectedIndex == -1 || fragment.items.size() < fragment.selectedIndex) {
            if (fragment.loadMoreSupported) {
                if (fragment.loadMoreSupported) {
                    try {
                        // A null entry is appended as the loading row; its insertion is notified
                        // through a DeferredNotifier posted to the RecyclerView, and the list
                        // scrolls to it.
                        fragment.items.add(null);
                        int index = fragment.items.size() - 1;
                        fragment.recyclerView.post(new DeferredNotifier(
                                fragment, index, 2));
                        fragment.recyclerView.scrollToPosition(index);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // The chart request starts at the fragment's itemCount; if adding the
                    // placeholder above throws, the error is only logged and this request still
                    // runs.
                    SdkState.getInstance()
                            .getServiceManager()
                            .getRingbackChart(fragment.itemCount, new ChartItemCallback2(fragment));
                } catch (Exception e) {
                    // If the request throws, the placeholder row is removed and the adapter's
                    // loading flag is cleared, so paging is not left marked as in progress.
                    e.printStackTrace();
                    fragment.removeTrailingNull();
                    fragment.adapter.loadingMore = false;
                }
            }
        }
    }

    @Override
    public void onComplete(CompletionEvent event) {
        Intent intent = (Intent) target;
        // The target must be an Intent whenever this listener is used.
        qc.h0_2.b(intent);
    }

    @Override
    public void onChipClick(int id) {
        switch (actionType) {
            // Action type 1 marks the contacts as edited before opening the picker; any other type
            // treats the target as the audio preview screen.
            case 1: {
                SetCallerTuneFragment fragment = (SetCallerTuneFragment) target;
                fragment.contactsEdited = true;
                fragment.openContactPicker();
                break;
            }
            default: {
                PreBuyAudioFragment fragment = (PreBuyAudioFragment) target;
                // Tapping the chip that is already selected does nothing; otherwise playback stops
                // before the switch.
                if (id != fragment.selectedChipId) {
                    fragment.stopPlayback();
                    if (id == fragment.musicChip.getId()) {
                        fragment.selectMusicChip();
                    } else {
                        // Switching to video disables preview, restyles both chips and records the
                        // video chip as selected. It then hides the audio, blur and pager views,
                        // shows the video layout, and reverses the gradient transition over 300 ms
                        // when one exists.
                        fragment.previewEnabled = false;
                        fragment.styleChip(fragment.musicChip, false);
                        fragment.styleChip(fragment.videoChip, true);
                        fragment.selectedChipId = fragment.videoChip.getId();
                        fragment.fadeOut(fragment.audioLayout);
                        fragment.fadeOut(fragment.blurLayout);
                        fragment.fadeOut(fragment.dummyPager);
                        fragment.fadeIn(fragment.layoutParentVideo);
                        TransitionDrawable transition = fragment.gradientTransition;
                        if (transition != null) {
                            transition.reverseTransition(300);
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onItemClick(
            View view,
            Object item,
            int position,
            androidx.core.util.Pair[] hero) {
        AddToUdpFragment fragment = (AddToUdpFragment) target;
        UdpAssetDTO asset = (UdpAssetDTO) item;
        fragment.onAssetSelected(asset);
    }

    public ViewActionDispatcher(Object target, int actionType) {
        super();
        this.actionType = actionType;
        this.target = target;
    }
}
