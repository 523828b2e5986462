/*
 * Handles the response to one category search page for RelatedTracksFragment: a failure becomes a
 * toast, and a success appends the song, artist or album results chosen by dataTwo to
 * fragment.tracks and posts the adapter update. Both paths do nothing once the fragment is
 * detached.
 */
package app.ui3;

import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.search.CategoricalSearchItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.search.CategorySearchResultDTO;

import java.util.List;

import callback.ResponseCallback;

public class CategorySearchCallback implements ResponseCallback {

    public final RelatedTracksFragment fragment;

    public CategorySearchCallback(RelatedTracksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void failure(String error) {
        // 1. Check if fragment is attached to context
        if (!fragment.isAdded())
            return;

        // 2. Show error
        fragment.getBaseActivity().showShortToast(error);
    }

    @Override
    public void success(Object data) {
        // 1. Get result data
        CategorySearchResultDTO result = (CategorySearchResultDTO)data;

        // 2. Check if fragment is attached to context
        if (!fragment.isAdded())
            return;

        // 3. Remove loading status
        if (fragment.loadMoreSupported) {
            // With paging, the current tracks go back through updateTracks before any new ones are
            // added, and loadCount advances to nextPage.
            fragment.updateTracks(fragment.tracks);
            fragment.loadCount = fragment.nextPage;
        }

        // 4. Get search item DTO
        CategoricalSearchItemDTO searchItem = null;
        // Any dataTwo other than 1, 2 or 3 leaves searchItem null, so nothing is appended and only
        // the loading flag is cleared.
        if (fragment.dataTwo == 1)
            searchItem = result.getSong();
        else if (fragment.dataTwo == 2)
            searchItem = result.getArtist();
        else if (fragment.dataTwo == 3)
            searchItem = result.getAlbum();

        // 5. Check for pending items
        if (searchItem != null) {
            // 6. Fetch all the items
            fragment.pendingCount = searchItem.getTotalItemCount();
            List<RingBackToneDTO> items = searchItem.getItems();

            // 7. Load items to adapter
            final int itemCount = items.size();
            if (itemCount > 0) {
                // New items go at the end: with 16 tracks and 8 results, positionStart is 16,
                // offset grows by 8, and the insert notice for positions 16 to 23 is posted to the
                // RecyclerView's queue after the list has already changed.
                final int positionStart = fragment.tracks.size();
                fragment.tracks.addAll(items);
                fragment.offset += itemCount;
                fragment.recyclerView.post(new AdapterInsertRunnable(this, positionStart, itemCount));
            }
        }

        // 8. Hide loading
        fragment.adapter.loadRequested = false;
    }
}
