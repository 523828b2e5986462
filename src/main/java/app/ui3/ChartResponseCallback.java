/*
 * On failure, the error goes to RelatedTracksFragment.returnToCaller. On success, the page's total
 * item count is stored and its tracks are appended to the list. The offset then advances and an
 * insert notification is posted to the recycler view. In every success case, the adapter's
 * loadRequested flag is cleared at the end.
 */
package app.ui3;

import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;

import java.util.List;

import callback.ResponseCallback;

/**
 * Appends one chart page to a RelatedTracksFragment's tracks. Both results are ignored once the
 * fragment is detached.
 */
public class ChartResponseCallback implements ResponseCallback<ChartItemDTO> {
    public final RelatedTracksFragment fragment;

    public ChartResponseCallback(RelatedTracksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void failure(String error) {
        if (!fragment.isAdded()) return;
        RelatedTracksFragment.returnToCaller(fragment, error);
    }

    @Override
    public void success(ChartItemDTO data) {
        if (!this.fragment.isAdded()) return;

        // With load-more on, updateTracks runs on the current list and loadCount takes nextPage
        // before the new page is added.
        if (this.fragment.loadMoreSupported) {
            this.fragment.updateTracks(this.fragment.tracks);
            this.fragment.loadCount = this.fragment.nextPage;
        }

        this.fragment.pendingCount = data.getTotalItemCount();
        List<RingBackToneDTO> tracks = data.getRingBackToneDTOS();
        int addedCount = tracks.size();

        if (addedCount > 0) {
            // The first new position is the old size, so 20 existing tracks and a page of 10
            // notify an insert of 10 at position 20.
            int initialCount = this.fragment.tracks.size();
            this.fragment.tracks.addAll(tracks);
            this.fragment.offset += addedCount;
            // The list has already grown when the posted notify runs later on the view's thread.
            this.fragment.recyclerView.post(new NotifyInsertRunnable(this, initialCount, addedCount));
        }

        this.fragment.adapter.loadRequested = false;
    }
}
