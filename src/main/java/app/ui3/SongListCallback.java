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
     * holder.fragment must be a RelatedTracksFragment; every method casts it.
     */
    public SongListCallback(DelayedCallback holder) {
        this.holder = holder;
    }

    @Override
    public void failure(String error) {
        if (!((RelatedTracksFragment) holder.fragment).isAdded()) return;
        RelatedTracksFragment.returnToCaller((RelatedTracksFragment) holder.fragment, error);
    }

    @Override
    public void success(ListOfSongsResponseDTO data) {
        // A response that arrives after detach is dropped, so views are not touched.
        if (!((RelatedTracksFragment) this.holder.fragment).isAdded()) return;

        if (((RelatedTracksFragment) holder.fragment).loadMoreSupported) {
            ((RelatedTracksFragment) holder.fragment).updateTracks(((RelatedTracksFragment) holder.fragment).tracks);
            ((RelatedTracksFragment) holder.fragment).loadCount = ((RelatedTracksFragment) holder.fragment).nextPage;
        }

        ((RelatedTracksFragment) holder.fragment).pendingCount = data.getTotalItemCount();
        final List<RingBackToneDTO> tracks = data.getRingBackToneDTOS();
        final int expected = tracks == null ? 0 : tracks.size();
        if (expected > 0) {
            // Taken before addAll so the insert range begins at the old end of the list. For
            // example, 15 existing and 5 new tracks announce positions 15 to 19.
            final int start = ((RelatedTracksFragment) holder.fragment).tracks.size();
            ((RelatedTracksFragment) holder.fragment).tracks.addAll(tracks);
            ((RelatedTracksFragment) holder.fragment).offset += expected;
            ((RelatedTracksFragment) holder.fragment).recyclerView.post(new FragmentInsertRunnable(this, start, expected));
        }

        ((RelatedTracksFragment) holder.fragment).adapter.loadRequested = false;
    }
}
