/*
 * Shows the tones of one chart, recommendation or parent tone in a grid, optionally paging more in
 * as the user scrolls. prepareData builds items from the ListItem's bulk items, sets pageSize to
 * the column count and turns paging off when no parent id can be found. bindContent needs items to
 * be non-null; it creates the adapter and wires the scroll listener. loadNextPage appends pageSize
 * null placeholders and requests the page at offset loadedCount, after which
 * RecommendationCallback or DynamicChartCallback trims those nulls and appends the page.
 */
package app.ui3;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import activity.StoreTrackAdapter;
import app.rbt.RbtUtils;
import app.rbt.SdkState;
import app.rbt.ui.CompositeActionHandler;
import base.BaseFragment;
import com.vallevel.rbtsdkui.activities.PreBuyActivity;
import com.vallevel.rbtsdkui.activities.StoreContentActivity;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.DynamicChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RecommendationDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import com.vallevel.rbtsdkui.model.ListItem;
import com.vodacom.tz.R;
import eventbus.EventBus;
import callbacks.ItemCallback;

import java.util.ArrayList;
import java.util.List;

public class StoreHomeFragment extends BaseFragment {
    public ItemCallback<RingBackToneDTO> itemCallback;
    /**
     * Passed to the adapter and appended to by the page callbacks; it holds real tones followed,
     * while a page loads, by null placeholders.
     */
    public List<RingBackToneDTO> items;
    public ListItem listItem;
    public boolean loadMoreSupported;
    public StoreTrackAdapter pagerAdapter;
    public RecyclerView recyclerView;
    public ViewGroup loadingContainer;
    public ContentLoadingProgressBar progressBar;
    public AppCompatTextView messageView;
    public AppCompatButton retryButton;
    public RecommendationDTO recommendation;
    public android.view.View.OnClickListener retryListener;
    /**
     * Placeholders per load and the grid's span. prepareData overwrites both with the column
     * count, so the value 2 only holds before then.
     */
    public int pageSize = 2;
    public int spanCount = 2;
    /**
     * Offset sent with each page request. It starts at the number of bulk items, and
     * DynamicChartCallback adds each received page's size.
     */
    public int loadedCount = 0;
    /**
     * Stays -1 until bindContent derives it from the parent.
     */
    public int totalItemCount = -1;
    /**
     * Set only by prepareData, when the parent is a RecommendationDTO with chart type
     * "chart_type:recommendation"; it routes loadNextPage to getRecommendations.
     */
    public boolean isRecommendation = false;
    public final static int initialPosition = 0;
    public String callerSource;

    public StoreHomeFragment() {
        this.itemCallback = new ItemCallback<RingBackToneDTO>() {
            @Override
            public void onItemClick(View view, RingBackToneDTO track, int position, androidx.core.util.Pair[] sharedElements) {
                // Chart rows open StoreContentActivity with the tapped tone wrapped as the data
                // item.
                if (track.getType().equals(APIRequestParameters.EMode.CHART.value())) {
                    Bundle args = new Bundle();
                    args.putSerializable("key:data-item", new ListItem(track));
                    args.putString("key:intent-caller-source", callerSource);
                    getHostActivity().openActivityChecked(StoreContentActivity.class, args, false, false);
                } else if (track.getType().equals(APIRequestParameters.EMode.RINGBACK.value())) {
                    Bundle args = new Bundle();
                    // The copy is trimmed, so nulls in its last page slot are dropped before it is
                    // serialized, while the displayed items list keeps them.
                    ArrayList all = new ArrayList(items);
                    Object parent = listItem.getParent();
                    trimPlaceholders(all);
                    args.putSerializable("key:data-list-item", new ListItem(parent, all));
                    args.putBoolean("key:transition-supported", false);
                    args.putString("key:intent-caller-source", callerSource);
                    args.putInt("key:data-item-position", position);
                    args.putBoolean("key:load-more-supported", loadMoreSupported);
                    // When there is at least one shared element, the permission-aware launch
                    // receives them for the transition; otherwise the plain checked launch runs.
                    if (sharedElements != null && sharedElements.length >= 1) {
                        getHostActivity().openActivityWithPermission(PreBuyActivity.class, args, false, false, sharedElements);
                    } else {
                        getHostActivity().openActivityChecked(PreBuyActivity.class, args, false, false);
                    }
                }
            }
        };
        // Attached to the retry button in findViews.
        this.retryListener = new ClickDelegate(this, 1);
    }

    /**
     * Stores the arguments under the same keys that readArguments reads.
     */
    public static StoreHomeFragment newInstance(String callerSource, ListItem listItem, boolean loadMoreSupported) {
        StoreHomeFragment fragment = new StoreHomeFragment();
        Bundle args = new Bundle();
        args.putString("key:intent-caller-source", callerSource);
        args.putSerializable("key:data-list-item", listItem);
        args.putBoolean("key:load-more-supported", loadMoreSupported);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void readArguments(Bundle args) {
        // Null arguments keep the field defaults, and a missing load-more key reads as false.
        if (args != null) {
            callerSource = args.getString("key:intent-caller-source", null);
            listItem = (ListItem) args.getSerializable("key:data-list-item");
            loadMoreSupported = args.getBoolean("key:load-more-supported", false);
        }
    }

    public final void loadNextPage() {
        int i;
        String id;
        // With paging off, nothing is appended and no request is made.
        if (!loadMoreSupported) {
            return;
        } else {
            if (loadMoreSupported) {
                try {
                    i = 0;

                    // Append placeholder rows shown while the next page loads
                    while (i < pageSize) {
                        items.add(null);
                        i++;
                    }
                    recyclerView.post(new ActionRunnable2(this, 1));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        id = null;
        try {
            // The request id depends on the parent's type: the numeric id for either chart DTO,
            // the session id for a recommendation, or the tone id for a parent tone. Any other
            // type leaves it null.
            if (listItem.getParent() != null) {
                if (listItem.getParent() instanceof DynamicChartItemDTO) {
                    id = String.valueOf(((DynamicChartItemDTO) listItem.getParent()).getId());
                } else if (listItem.getParent() instanceof ChartItemDTO) {
                    id = String.valueOf(((ChartItemDTO) listItem.getParent()).getId());
                } else if (listItem.getParent() instanceof RecommendationDTO) {
                    id = ((RecommendationDTO) listItem.getParent()).getSessionId();
                } else if (listItem.getParent() instanceof RingBackToneDTO) {
                    id = ((RingBackToneDTO) listItem.getParent()).getId();
                }
            }
            // For example, with pageSize 3 and 6 tones loaded, three nulls were appended above and
            // the page at offset 6 is requested.
            if (isRecommendation) {
                SdkState.getInstance().getServiceManager().getRecommendations(loadedCount,
                        recommendation.getSessionId(), new RecommendationCallback(this));
            } else {
                SdkState.getInstance().getServiceManager().getDynamicChartItemNonEmpty(loadedCount, id,
                        new DynamicChartCallback(this));
            }
        } catch (Exception ex) {
            // On any failure, the placeholders just added are removed and the adapter's loading
            // flag is cleared.
            ex.printStackTrace();
            trimPlaceholders(items);
            pagerAdapter.isLoading = false;
        }
    }

    @Override
    public void bindContent(View root) {
        List<RingBackToneDTO> track;
        // The list is shown and the loading panel hidden before checking whether items exist;
        // showError reverses this when it does not.
        recyclerView.setVisibility(View.VISIBLE);
        loadingContainer.setVisibility(View.GONE);
        track = this.items;

        String total;

        // items is null when prepareData ran without a ListItem, which leads to the generic error
        // below.
        if (track != null) {
            pagerAdapter = new StoreTrackAdapter(this.callerSource, getChildFragmentManager(), this.items, this.itemCallback);
            pagerAdapter.registerEventBus();
            // pageSize is the fallback total, and each known parent type replaces it with its own
            // count.
            totalItemCount = pageSize;
            if (listItem.getParent() != null) {
                if (listItem.getParent() instanceof DynamicChartItemDTO) {
                    totalItemCount = Integer.valueOf(((DynamicChartItemDTO) listItem.getParent()).getTotal_item_count());
                } else if (listItem.getParent() instanceof ChartItemDTO) {
                    totalItemCount = ((ChartItemDTO) listItem.getParent()).getTotalItemCount();
                } else if (listItem.getParent() instanceof RecommendationDTO) {
                    totalItemCount = ((RecommendationDTO) listItem.getParent()).getTotalItemCount();
                } else if (listItem.getParent() instanceof RingBackToneDTO) {
                    // For a parent tone the count is a string, used only if it is non-empty and
                    // all digits: "12" gives 12, while "" or "1a" keep pageSize.
                    total = ((RingBackToneDTO) listItem.getParent()).getChart_item_count();
                    if (!TextUtils.isEmpty(total) && TextUtils.isDigitsOnly(total)) {
                        totalItemCount = Integer.valueOf(total);
                    }
                }
            }
            if (pagerAdapter != null) {
                recyclerView.setHasFixedSize(false);
                GridLayoutManager layoutManager = new GridLayoutManager(context, spanCount, RecyclerView.VERTICAL, false);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setItemAnimator(null);
                recyclerView.setAdapter(pagerAdapter);

                // When paging is on, a CompositeActionHandler becomes the adapter's load-more
                // listener, and the adapter's own scroll listener is attached to the list.
                if (loadMoreSupported) {
                    StoreTrackAdapter adapter = this.pagerAdapter;
                    RecyclerView list = recyclerView;
                    adapter.loadMoreListener = new CompositeActionHandler(this);
                    list.addOnScrollListener(adapter.scrollListener);
                }
            }
            // With no preloaded tones, the first page is fetched at once instead of waiting for a
            // scroll.
            if (items.size() < 1 && loadMoreSupported) {
                loadNextPage();
            }
            return;
        }
        showError(this.getString(R.string.something_went_wrong));
    }

    public final List<RingBackToneDTO> trimPlaceholders(List<RingBackToneDTO> all) {
        // The guard checks the items field, not the argument, so a non-empty displayed list also
        // lets a copy be trimmed.
        if (loadMoreSupported && items.size() >= 1) {
            try {
                if (all.size() >= pageSize) {
                    int last = all.size() - 1;
                    // Only the last pageSize indices are checked, from the end backwards. For size
                    // 8 and pageSize 3 it checks 7, 6 and 5, and removing from the end keeps the
                    // lower indices valid.
                    int i = last;
                    // Drop placeholder rows from the last page slot
                    while (i > last - pageSize) {
                        if (all.get(i) == null) {
                            all.remove(i);
                        }
                        --i;
                    }
                }
                // This is posted even when the list was shorter than pageSize and nothing was
                // removed; the runnable captures the list's size at this point.
                recyclerView.post(new RangeRemovedRunnable(this, all));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Returns the same list it was given, changed in place.
        return all;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The adapter exists only after bindContent, hence the null checks; registering here pairs
        // with unregistering in onStop.
        if (pagerAdapter != null) {
            pagerAdapter.registerEventBus();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (pagerAdapter != null) {
            EventBus.getDefault().unregister(pagerAdapter);
        }
    }

    @Override
    public void findViews(View root) {
        if (root != null) {
            root.setPadding(0, 0, 0, 0);
        }
        recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view_frag_store_main);
        loadingContainer = (ViewGroup) root.findViewById(R.id.container_loading);
        progressBar = (ContentLoadingProgressBar) root.findViewById(R.id.progress_bar_loading);
        messageView = (AppCompatTextView) root.findViewById(R.id.tv_loading);
        retryButton = (AppCompatButton) root.findViewById(R.id.btn_retry_loading);
        retryButton.setOnClickListener(retryListener);
        // Top padding from track_child_item_margin, with clipToPadding off, lets rows scroll
        // through the padded strip.
        recyclerView.setPaddingRelative(0, (int) getResources().getDimension(R.dimen.track_child_item_margin), 0, 0);
        recyclerView.setClipToPadding(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_store;
    }

    @Override
    public void prepareData() {
        // pageSize equals the column count, so each batch of placeholders fills one grid row; for
        // example, 3 columns give 3 placeholders.
        spanCount = RbtUtils.getColumnCount(getActivity());
        pageSize = spanCount;
        if (listItem != null) {
            items = new ArrayList();
            List<RingBackToneDTO> preferredItems = listItem.getBulkItems();
            if (preferredItems != null && preferredItems.size() > 0) {
                items.addAll(preferredItems);
                // loadedCount starts after the preloaded tones, so the first request skips them.
                loadedCount = items.size();
            }
            String id = null;
            if (listItem.getParent() != null) {
                if (listItem.getParent() instanceof DynamicChartItemDTO) {
                    id = String.valueOf(((DynamicChartItemDTO) listItem.getParent()).getId());
                } else if (listItem.getParent() instanceof ChartItemDTO) {
                    id = String.valueOf(((ChartItemDTO) listItem.getParent()).getId());
                } else if (listItem.getParent() instanceof RecommendationDTO) {
                    // Kept for loadNextPage, which reads its session id when isRecommendation is
                    // set.
                    recommendation = ((RecommendationDTO) listItem.getParent());
                    id = recommendation.getSessionId();

                    if ("chart_type:recommendation".equals(recommendation.getChartType())) {
                        isRecommendation = true;
                    }
                } else if (listItem.getParent() instanceof RingBackToneDTO) {
                    id = ((RingBackToneDTO) listItem.getParent()).getId();
                }
            }
            // Without an id there is nothing to page, so load-more is turned off even if the
            // arguments asked for it.
            if (id == null) {
                loadMoreSupported = false;
            }
        }
    }

    @Override
    public String getScreenName() {
        return StoreHomeFragment.class.getSimpleName();
    }

    public final void showError(String error) {
        // Hides the list and shows the loading panel in its error form, with the progress bar
        // hidden and the message and retry button visible.
        recyclerView.setVisibility(View.GONE);
        loadingContainer.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        messageView.setText(error);
        messageView.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.VISIBLE);
    }
}
