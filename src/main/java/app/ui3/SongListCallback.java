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
        if (!holder.fragment.isAdded()) return;
        RelatedTracksFragment.returnToCaller(holder.fragment, error);
    }

    @Override
    public void success(ListOfSongsResponseDTO data) {
        // A response that arrives after detach is dropped, so views are not touched.
        if (!this.holder.fragment.isAdded()) return;

        if (holder.fragment.loadMoreSupported) {
            holder.fragment.updateTracks(holder.fragment.tracks);
            holder.fragment.loadCount = holder.fragment.nextPage;
        }

        holder.fragment.pendingCount = data.getTotalItemCount();
        final List<RingBackToneDTO> tracks = data.getRingBackToneDTOS();
        final int expected = tracks == null ? 0 : tracks.size();
        if (expected > 0) {
            // Taken before addAll so the insert range begins at the old end of the list. For
            // example, 15 existing and 5 new tracks announce positions 15 to 19.
            final int start = holder.fragment.tracks.size();
            holder.fragment.tracks.addAll(tracks);
            holder.fragment.offset += expected;
            holder.fragment.recyclerView.post(new FragmentInsertRunnable(this, start, expected));
        }

        holder.fragment.adapter.loadRequested = false;
    }
}
