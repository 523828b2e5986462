/*
 * Shows a paged grid of search results of one kind, song, artist or album as searchType says,
 * seeded from the bulk items of the ListItem argument. items is shared with the adapter and
 * SearchSeeAllCallback: loadMore appends columnCount null placeholders and asks the service for 8
 * results from loadedCount, and the callback strips the placeholders, appends the page and updates
 * loadedCount and totalCount. readArguments must supply listItem and initData must fill items
 * before setupRecyclerView, which does nothing while items is null. Tapping a result opens a store
 * page for charts or the pre-buy screen for ringback tones.
 */
package app.ui3;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.util.Pair;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.PreferenceStore;
import app.rbt.RbtUtils;
import app.rbt.SdkState;
import activity.PagedArtworkCallback;
import activity.StoreTrackAdapter;
import com.vallevel.rbtsdkui.activities.PreBuyActivity;
import com.vallevel.rbtsdkui.activities.StoreContentActivity;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters.EMode;
import com.vallevel.rbtsdkui.model.ListItem;
import com.vodacom.tz.R;
import callbacks.ItemCallback;
import base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class SearchSeeAllFragment extends BaseFragment {

    public ViewGroup loadingContainer, contentContainer;
    public ContentLoadingProgressBar progressBar;
    public AppCompatTextView loadingText;
    public RecyclerView recyclerView;

    public ListItem listItem;
    public boolean loadMoreSupported;
    public String searchQuery;
    public String searchType;
    /** The language picked in the host's filter ("all" for every one), or null while none is. */
    public String languageCode;

    /**
     * Both start at 2 and are replaced in initData by RbtUtils.getColumnCount; spanCount sets the
     * grid width and columnCount the number of placeholders added and later scanned, so a
     * placeholder row fills exactly one grid row.
     */
    public int spanCount = 2;
    public int columnCount = 2;

    /**
     * loadedCount is the offset of the next request, and totalCount stays -1 until a response sets
     * it; items may end in null placeholders while a page is loading.
     */
    public int loadedCount = 0;
    public int totalCount = -1;
    public StoreTrackAdapter adapter;
    public List<RingBackToneDTO> items;

    @Override
    public void readArguments(Bundle args) {
        // 1. Check if there are valid arguments
        if (args != null) {
            // Missing keys keep the defaults: no list item, no paging, and a null query and type,
            // which later matches none of the three search requests.
            listItem = (ListItem) args.getSerializable("key:data-list-item");
            loadMoreSupported = args.getBoolean("key:load-more-supported", false);
            searchQuery = args.getString("key:search-query", null);
            searchType = args.getString("key:search-type", null);
        }
    }

    @Override
    public void setupRecyclerView(View layout) {
        if (items != null) {
            // 1. Create recycler view adapter
            adapter = new StoreTrackAdapter("Search category", getChildFragmentManager(), items, itemCallback);
            adapter.contentType = searchType;
            // The adapter is registered with the event bus here as well as in onStart.
            adapter.registerEventBus();

            // 2. Setup recycler view
            if (adapter != null) {
                recyclerView.setHasFixedSize(false);
                recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount, GridLayoutManager.VERTICAL, false));
                recyclerView.setItemAnimator(null);
                recyclerView.setAdapter(adapter);

                // 3. Setup for loading more items
                if (loadMoreSupported) {
                    // Only with paging does the adapter get a PagedArtworkCallback and its scroll
                    // listener get attached.
                    adapter.loadMoreListener = new PagedArtworkCallback(this);
                    recyclerView.addOnScrollListener(adapter.scrollListener);
                }
            }

            // 4. Check if pending option exists
            if (items.size() < 1 && loadMoreSupported)
                loadMore();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (adapter != null)
            adapter.registerEventBus();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The adapter is unregistered in onStop and registered again in onStart, so it gets no
        // EventBus events between the two.
        if (adapter != null)
            org.greenrobot.eventbus.EventBus.getDefault().unregister(adapter);
    }

    public ItemCallback<RingBackToneDTO> itemCallback = new ItemCallback<RingBackToneDTO>() {
        @Override
        public void onItemClick(View view, RingBackToneDTO item, int position,
                                Pair[] sharedElements) {
            // 1. Check for chart type
            if (item.getType().equals(EMode.CHART.value())) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("key:data-item", new ListItem(item));
                bundle.putString("key:intent-caller-source", "Search category prebuy");
                getBaseActivity().openActivityChecked(StoreContentActivity.class, bundle, false, false);
            }
            // 2. Check for track type
            else if (item.getType().equals(EMode.RINGBACK.value())) {
                Bundle bundle = new Bundle();
                // The pre-buy screen gets a copy of the list without the trailing placeholders;
                // since only the tail is trimmed, position still indexes the same item in the
                // copy.
                List<RingBackToneDTO> _items = new ArrayList<>(items);
                Object parent = listItem.getParent();

                _items = removeTrailingNulls(_items);
                bundle.putSerializable("key:data-list-item", new ListItem(parent, _items));
                bundle.putInt("key:data-item-position", position);

                // For transitions
                if (sharedElements == null || sharedElements.length < 1) {
                    bundle.putBoolean("key:transition-supported", false);
                    bundle.putString("key:intent-caller-source", "Search prebuy");
                    getBaseActivity().openActivityChecked(PreBuyActivity.class, bundle, false, false);
                }
                else {
                    bundle.putBoolean("key:transition-supported", false);
                    bundle.putString("key:intent-caller-source", "Search prebuy");
                    getBaseActivity().openActivityWithPermission(PreBuyActivity.class, bundle, false, false, sharedElements);
                }
            }
        }
    };

    @Override
    public void bindViews(View layout) {
        // 1. Content container
        recyclerView = (RecyclerView) layout.findViewById(R.id.recycler_simple);
        contentContainer = (ViewGroup) layout.findViewById(R.id.container_content);

        // 2. Loading container
        loadingContainer = (ViewGroup) layout.findViewById(R.id.container_loading);
        progressBar = (ContentLoadingProgressBar) layout.findViewById(R.id.progress_bar_loading);
        loadingText = (AppCompatTextView) layout.findViewById(R.id.tv_loading);

        // 3. Initial setup
        updateLoadingState();
    }

    @Override
    public void initData() {
        PreferenceStore preferenceStore = PreferenceStore.getInstance(context);
        preferenceStore.init();
        // columnCount mirrors spanCount, so placeholder rows added by loadMore match the grid
        // width.
        spanCount = RbtUtils.getColumnCount(getActivity());
        columnCount = spanCount;
        loadBulkItems();
    }

    public final void loadBulkItems() {
        // 1. Load items to display
        if (listItem != null) {
            // The first call copies the bulk items and later calls append them again; either way
            // loadedCount becomes the whole list size, e.g. 12 bulk items give an offset of 12 for
            // the first loadMore.
            if (items == null)
                items = new ArrayList<>(listItem.getBulkItems());
            else
                items.addAll(listItem.getBulkItems());
            loadedCount = items.size();
        }
    }

    public final List<RingBackToneDTO> removeTrailingNulls(List<RingBackToneDTO> _items) {
        // 1. Remove loading items at end
        if (loadMoreSupported && items.size() >= 1) {

            try {
                // Lists shorter than columnCount are not scanned. The loop walks the last
                // columnCount slots from the end so a removal never shifts an index still to be
                // checked: with columnCount 2 and ten entries ending in two nulls, slots 9 then 8
                // are removed, leaving 8.
                if (_items.size() >= columnCount) {
                    int last = _items.size() - 1;
                    for (int i = last; i > last - columnCount; i--)
                        if (_items.get(i) == null)
                            _items.remove(i);
                }

                // 2. Update active items
                recyclerView.post(new MultiTaskRunnable(this, _items, 0));
            } catch (Exception e) {
                // MultiTaskRunnable is posted whether or not anything was removed; an exception is
                // only printed, and the list is returned as far as it was trimmed.
                e.printStackTrace();
            }
        }
        return _items;
    }

    public final void loadMore() {
        // 1. Check is load more is supported
        if (!loadMoreSupported)
            return;

        // 2. Add loading UI
        updateLoadingState();
        if (loadMoreSupported) {
            try {
                // One null per column makes a full placeholder row at the end of the grid;
                // DeferredAction is then posted to the RecyclerView's queue.
                for (int i = 0; i < columnCount; i++)
                    items.add(null);
                recyclerView.post(new DeferredAction(this, 1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 3. Prepare callback and language filter
        SearchSeeAllCallback callback = new SearchSeeAllCallback(this);
        ArrayList<String> filter = new ArrayList<>();
        boolean networkEnabled = androidx.activity.k_2.isLanguageInSearchSupported();
        // A language picked in the filter is the only entry, none for "all". Otherwise the SDK
        // language is the only filter entry when it is set and non-empty; else the filter is empty.
        if (languageCode != null) {
            if (!"all".equals(languageCode)) filter.add(languageCode);
        } else if (SdkState.getInstance().getLanguage() != null && !SdkState.getInstance().getLanguage().isEmpty())
            filter.add(SdkState.getInstance().getLanguage());

        // 4. Songs search request
        if ("type:song".equals(searchType)) {
            // Each request asks for 8 results starting at loadedCount, e.g. with 16 loaded the
            // next page covers results 16 to 23; a searchType matching none of the three strings
            // sends no request.
            SdkState.getInstance()
                    .getServiceManager()
                    .searchSongs(loadedCount, 8, filter, networkEnabled, searchQuery, callback);
        }

        // 5. Artists search request
        if ("type:artist".equals(searchType)) {
            SdkState.getInstance()
                    .getServiceManager()
                    .searchArtists(loadedCount, 8, filter, networkEnabled, searchQuery, callback);
        }

        // 6. Albums search request
        if ("type:album".equals(searchType)) {
            SdkState.getInstance()
                    .getServiceManager()
                    .searchAlbums(loadedCount, 8, filter, networkEnabled, searchQuery, callback);
        }
    }

    public final void updateLoadingState() {
        // 1. Update views visibility
        if (contentContainer != null & loadingContainer != null) {
            contentContainer.setVisibility(View.VISIBLE);
            loadingContainer.setVisibility(View.GONE);
        }
    }
    
    public static void showError(SearchSeeAllFragment fragment, String message) {
        // Replaces the content with the loading area used as an error panel: the progress bar is
        // hidden and loadingText shows message. With either container unbound nothing changes.
        if (fragment.contentContainer != null & fragment.loadingContainer != null) {
            // 1. Update views visibility
            fragment.contentContainer.setVisibility(View.GONE);
            fragment.loadingContainer.setVisibility(View.VISIBLE);

            // 2. Show error
            fragment.progressBar.setVisibility(View.GONE);
            fragment.loadingText.setVisibility(View.VISIBLE);
            fragment.loadingText.setText(message);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_fragment_search_see_all;
    }

    @Override
    public String getScreenName() {
        return SearchSeeAllFragment.class.getSimpleName();
    }

}
