package app.ui3;

import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfSongsResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;

import java.util.List;

import async.DelayedCallback;
import callback.ResponseCallback;

/**
 * Callback for updating the adapter of a {@link ListFragment}
 * immediately after a successful data fetch.
 *
 * @see #failure(String)
 * @see #success(ListOfSongsResponseDTO)
 */
public class SongListCallback implements ResponseCallback<ListOfSongsResponseDTO> {

    /**
     * Holder of the {@link ListFragment} this callback updates.
     */
    public final DelayedCallback holder;

    /**
     * holder.target must be a ListFragment; every method casts it.
     */
    public SongListCallback(DelayedCallback holder) {
        this.holder = holder;
    }

    @Override
    public void failure(String error) {
        if (!((ListFragment) holder.target).isAdded()) return;
        ListFragment.returnToCaller((ListFragment) holder.target, error);
    }

    @Override
    public void success(ListOfSongsResponseDTO data) {
        // A response that arrives after detach is dropped, so views are not touched.
        if (!((ListFragment) this.holder.target).isAdded()) return;

        if (((ListFragment) holder.target).loadMoreSupported) {
            ((ListFragment) holder.target).updateTracks(((ListFragment) holder.target).tracks);
            ((ListFragment) holder.target).loadCount = ((ListFragment) holder.target).nextPage;
        }

        ((ListFragment) holder.target).pendingCount = data.getTotalItemCount();
        final List<RingBackToneDTO> tracks = data.getRingBackToneDTOS();
        final int expected = tracks.size();
        if (expected > 0) {
            // Taken before addAll so the insert range begins at the old end of the list. For
            // example, 15 existing and 5 new tracks announce positions 15 to 19.
            final int start = ((ListFragment) holder.target).tracks.size();
            ((ListFragment) holder.target).tracks.addAll(tracks);
            ((ListFragment) holder.target).offset += expected;
            ((ListFragment) holder.target).recyclerView.post(new FragmentInsertRunnable(this, start, expected));
        }

        ((ListFragment) holder.target).adapter.loading = false;
    }
}
