package app.ui3;

import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfSongsResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;

import java.util.List;

import sc.DelayedCallback;
import callback.ResponseCallback;

/**
 * Callback for updating the adapter of a {@link RelatedTracksFragment}
 * immediately after a successful data fetch.
 *
 * @see #failure(String)
 * @see #success(ListOfSongsResponseDTO)
 */
public class SongListCallback implements ResponseCallback<ListOfSongsResponseDTO> {

    /**
     * Holder of the {@link RelatedTracksFragment} this callback updates.
     */
    public final DelayedCallback holder;

    /**
     * holder.target must be a RelatedTracksFragment; every method casts it.
     */
    public SongListCallback(DelayedCallback holder) {
        this.holder = holder;
    }

    @Override
    public void failure(String error) {
        if (!((RelatedTracksFragment) holder.target).isAdded()) return;
        RelatedTracksFragment.returnToCaller((RelatedTracksFragment) holder.target, error);
    }

    @Override
    public void success(ListOfSongsResponseDTO data) {
        // A response that arrives after detach is dropped, so views are not touched.
        if (!((RelatedTracksFragment) this.holder.target).isAdded()) return;

        if (((RelatedTracksFragment) holder.target).loadMoreSupported) {
            ((RelatedTracksFragment) holder.target).updateTracks(((RelatedTracksFragment) holder.target).tracks);
            ((RelatedTracksFragment) holder.target).loadCount = ((RelatedTracksFragment) holder.target).nextPage;
        }

        ((RelatedTracksFragment) holder.target).pendingCount = data.getTotalItemCount();
        final List<RingBackToneDTO> tracks = data.getRingBackToneDTOS();
        final int expected = tracks.size();
        if (expected > 0) {
            // Taken before addAll so the insert range begins at the old end of the list. For
            // example, 15 existing and 5 new tracks announce positions 15 to 19.
            final int start = ((RelatedTracksFragment) holder.target).tracks.size();
            ((RelatedTracksFragment) holder.target).tracks.addAll(tracks);
            ((RelatedTracksFragment) holder.target).offset += expected;
            ((RelatedTracksFragment) holder.target).recyclerView.post(new FragmentInsertRunnable(this, start, expected));
        }

        ((RelatedTracksFragment) holder.target).adapter.loadRequested = false;
    }
}
