/*
 * Receives each search page that SearchSeeAllFragment.loadMore requests. With paging on, both
 * paths first strip the null placeholder rows loadMore appended; a success then appends the
 * results for the fragment's searchType and posts a RangeInsertedRunnable, while a failure or an
 * empty first page shows an error. adapter.isLoading is cleared on success and on a paged failure,
 * and nothing happens once the fragment is detached.
 */
package app.ui3;

import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.search.CategoricalSearchItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.search.CategorySearchResultDTO;
import com.vodacom.tz.R;

import java.util.List;

import callback.ResponseCallback;

public class SearchSeeAllCallback implements ResponseCallback {

    public final SearchSeeAllFragment fragment;

    public SearchSeeAllCallback(SearchSeeAllFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void failure(String error) {
        // 1. Check if fragment is attached to context
        if (!fragment.isAdded())
            return;

        // 2. Remove loading state if needed
        if (fragment.loadMoreSupported) {
            // Placeholders are removed before the error shows; with items still present the error
            // is a toast, and with none or a null list it replaces the content area.
            fragment.removeTrailingNulls(fragment.items);
            fragment.adapter.isLoading = false;
        }

        // 3. Show error
        if (fragment.items != null && fragment.items.size() > 0)
            fragment.getBaseActivity().showShortToast(error);
        else
            SearchSeeAllFragment.showError(fragment, error);
    }

    @Override
    public void success(Object data) {
        // 1. Get result data
        CategorySearchResultDTO result = (CategorySearchResultDTO) data;

        // 2. Check if fragment is attached to context
        if (!fragment.isAdded())
            return;

        // 3. Remove loading status
        if (fragment.loadMoreSupported)
            fragment.removeTrailingNulls(fragment.items);

        // 4. Get search item DTO
        CategoricalSearchItemDTO searchItem = null;
        // The three checks are separate ifs, but the strings exclude each other; an unknown
        // searchType leaves searchItem null and takes the empty branch.
        if ("type:song".equals(fragment.searchType))
            searchItem = result.getSong();
        if ("type:artist".equals(fragment.searchType))
            searchItem = result.getArtist();
        if ("type:album".equals(fragment.searchType))
            searchItem = result.getAlbum();

        // 5. Check for pending items
        if (searchItem == null || searchItem.getItems() == null || searchItem.getItems().size() <= 0) {
            if (fragment.items != null && fragment.items.size() == 0)
                SearchSeeAllFragment.showError(fragment, fragment.getString(R.string.app_error_no_data_title));
            // An empty page sets totalCount to loadedCount, marking what is loaded as the full
            // total; the no-data error shows only when nothing was loaded at all.
            fragment.totalCount = fragment.loadedCount;
        }
        else {
            // 6. Fetch all the items
            fragment.totalCount = searchItem.getTotalItemCount();
            List<RingBackToneDTO> items = searchItem.getItems();

            // 7. Load items to adapter
            final int itemCount = items.size();
            if (itemCount > 0) {
                // positionStart is read after the placeholders were removed, so it points just
                // past the real items: 8 loaded plus 8 results gives start 8, count 8 and
                // loadedCount 16.
                final int positionStart = fragment.items.size();
                fragment.items.addAll(items);
                fragment.loadedCount += itemCount;
                fragment.recyclerView.post(new RangeInsertedRunnable(this, positionStart, itemCount));
            }
        }

        // 8. Hide loading
        fragment.adapter.isLoading = false;
    }
}
