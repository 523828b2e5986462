/*
 * Shows a shuffle list and loads it page by page from one of four sources, chosen by chartId and
 * systemShuffle: a dynamic chart, one user playlist, ringback-station chart pages, or the user's
 * playlists. items holds the loaded entries, plus a trailing null as the loading footer when
 * loadMoreSupported is set. offset counts the fetched entries and goes with the next request. Each
 * success handler drops the footer, appends the page, posts an adapter refresh, and shows either
 * the list or the error panel with retry. The host context must implement the fragment's
 * EventListener.
 */
package app.ui3;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.RbtContentApi;
import app.auth.ApiFacade;
import app.background.CallbackAdapter;
import app.rbt.SdkState;
import app.rbt.ui.TaskRunnable2;
import app.ui.ClickDispatcher;
import activity.DelayedAction;
import activity.ShuffleAdapter;
import dialog.RunnableTask;
import eventbus.EventBus;
import callback.ResponseCallback;
import base.BaseFragment;

import com.vallevel.rbtsdkui.exception.IllegalFragmentBindingException;
import com.vallevel.rbtsdkui.http.api_action.catalogapis.ChartQueryParameters;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.DynamicChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
import com.vallevel.rbtsdkui.http.api_action.dtos.udp.ListOfUserDefinedPlaylistDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.udp.UdpAssetDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.udp.UdpDetailDTO;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import com.vallevel.rbtsdkui.model.ListItem;
import com.vodacom.tz.R;

import java.util.ArrayList;
import java.util.List;

public class ShuffleFragment extends BaseFragment {

    /**
     * Paging restarts from this value when onStart clears loaded items.
     */
    public static final int START_OFFSET = 0;

    /**
     * When true, a trailing null in items marks the loading footer, and the adapter's scroll
     * listener and CallbackDelegate are attached.
     */
    public boolean loadMoreSupported;
    /**
     * In loadData it selects the chart requests over the playlist requests. In initItems it seeds
     * items from listItem.
     */
    public boolean systemShuffle;
    /**
     * A non-empty id selects the per-chart requests in loadData. A null or empty id selects the
     * listing requests.
     */
    public String chartId;

    /**
     * Supplies the first items of a system shuffle in initItems.
     */
    public ListItem listItem;
    public ShuffleAdapter adapter;
    /**
     * Entries handed to ShuffleAdapter. When loadMoreSupported is set, a null at the end stands
     * for the footer row.
     */
    public List<Object> items;
    /**
     * Entries fetched so far, sent as the paging offset of the next request.
     */
    public int offset = START_OFFSET;
    /**
     * The total from the latest response, or -1 until one arrives. The single-playlist path sets
     * it to 1.
     */
    public int totalCount = -1;

    public RecyclerView recyclerView;
    public ViewGroup loadingContainer;
    public ContentLoadingProgressBar progressBar;
    public AppCompatTextView loadingText;
    public AppCompatButton retryButton;

    /**
     * The host context, cast in onAttach.
     */
    public BaseFragment.EventListener<ShuffleFragment, Object> callback;

    /**
     * Attached to the retry button in initViews.
     */
    public View.OnClickListener retryClickListener = new ClickDispatcher(this, 2);

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_shuffle;
    }

    @Override
    public void loadArguments(Bundle savedInstanceState) {
        // Only a saved state is read. Without one, the three fields keep their current values.
        if (savedInstanceState != null) {
            loadMoreSupported =
                    savedInstanceState.getBoolean("key:load-more-supported", false);
            systemShuffle = savedInstanceState.getBoolean("key:is-system-shuffle", false);
            chartId = savedInstanceState.getString("key:data-chart-id", null);
        }
    }

    @Override
    public void onViewCreated(View root) {
        // Without items no adapter is created, and the recycler view stays without one.
        if (items != null) {
            adapter = new ShuffleAdapter(getChildFragmentManager(), items, null);
            // The check keeps the adapter from being registered twice.
            if (!EventBus.getInstance().isRegistered(adapter)) {
                EventBus.getInstance().register(adapter);
            }

            if (adapter != null) {
                recyclerView.setHasFixedSize(false);

                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                // Item animations are off, so bulk notifications redraw without animated moves.
                recyclerView.setItemAnimator(null);
                recyclerView.setAdapter(adapter);

                // Only load-more lists get the delegate and the adapter's scroll listener.
                if (loadMoreSupported) {
                    adapter.loadMoreListener = new CallbackDelegate(this);
                    recyclerView.addOnScrollListener(adapter.scrollListener);
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails at attach time with
        // IllegalFragmentBindingException rather than later.
        try {
            callback = (BaseFragment.EventListener<ShuffleFragment, Object>) context;
        } catch (ClassCastException e) {
            throw new IllegalFragmentBindingException("Must implement AdapterInternalCallback");
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStop unregisters the adapter, so each start registers it again.
        if (adapter != null && !EventBus.getInstance().isRegistered(adapter)) {
            EventBus.getInstance().register(adapter);
        }

        // Returning with loaded items discards them and restarts paging from START_OFFSET. For
        // example, a load-more list holding 20 items drops to 0 and reloads through the footer
        // below.
        if (items != null && items.size() > 0) {
            items.clear();
            offset = START_OFFSET;
            recyclerView.post(new TaskRunnable2(this, 1));
            // Without load more, the first page is fetched at once and the footer branch is
            // skipped.
            if (!loadMoreSupported) {
                loadData();
                return;
            }
        }

        // An empty load-more list gets a footer, which also starts the load. Otherwise the items
        // already held are shown.
        if (items.size() < 1 && loadMoreSupported) {
            addLoadingFooter();
        } else {
            showList();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // This pairs with the registrations in onViewCreated and onStart.
        if (adapter != null) {
            EventBus.getInstance().unregister(adapter);
        }
    }

    @Override
    public void initViews(View root) {
        recyclerView = root.findViewById(R.id.recycler_shuffle);
        loadingContainer = root.findViewById(R.id.container_loading);
        progressBar = root.findViewById(R.id.progress_bar_loading);
        loadingText = root.findViewById(R.id.tv_loading);
        retryButton = root.findViewById(R.id.btn_retry_loading);
        retryButton.setOnClickListener(retryClickListener);
    }

    @Override
    public void initItems() {
        // A missing listItem is replaced by a ListItem built from null.
        if (listItem == null) {
            listItem = new ListItem(null);
        }

        if (systemShuffle) {
            // The copy keeps pages appended later out of listItem's own list.
            items = new ArrayList<>(listItem.getItems());
        } else {
            items = new ArrayList<>();
        }
        // Paging starts after the items shown. For example, a system shuffle with 10 items in
        // listItem starts at offset 10, and any other shuffle starts at 0.
        offset = items.size();
    }

    @Override
    public String getLogTag() {
        return ShuffleFragment.class.getSimpleName();
    }

    /**
     * Hides the whole loading panel, including its spinner, text and retry button.
     */
    public final void showList() {
        recyclerView.setVisibility(View.VISIBLE);
        loadingContainer.setVisibility(View.GONE);
    }

    public final void loadData() {
        // The full-screen spinner appears only when nothing is held yet. A later page leaves the
        // list in view.
        if (items.size() < 1) {
            recyclerView.setVisibility(View.GONE);
            loadingContainer.setVisibility(View.VISIBLE);

            progressBar.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.GONE);
            retryButton.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(chartId)) {
            if (systemShuffle) {
                // Dynamic chart page at the current offset. Its total arrives as a string.
                SdkState.getInstance()
                        .getServiceManager()
                        .getDynamicChartItem(offset, chartId, new ResponseCallback() {

                            @Override
                            public void failure(String message) {
                                if (!isAdded()) {
                                    return;
                                }
                                handleLoadError(ShuffleFragment.this, message);
                            }

                            @Override
                            public void success(Object data) {
                                DynamicChartItemDTO result = (DynamicChartItemDTO) data;
                                if (!isAdded()) {
                                    return;
                                }
                                // The footer is removed before the new page is appended, so the
                                // page lands after the real items.
                                if (loadMoreSupported) {
                                    removeLoadingFooter();
                                }
                                if (result != null) {
                                    // parseInt throws NumberFormatException if the total is not
                                    // numeric.
                                    totalCount = Integer.parseInt(result.getTotal_item_count());
                                    List<RingBackToneDTO> songs = result.getItems();

                                    int count = songs.size();
                                    if (count > 0) {
                                        items.addAll(songs);
                                        offset += count;
                                        // The refresh is posted to the list's queue rather than
                                        // run inside the callback.
                                        recyclerView.post(new DelayedAction(ShuffleFragment.this, 1));
                                    }
                                }
                                // This runs even for a null result, so the request still ends with
                                // either the list or the empty message.
                                showResultsOrEmpty(ShuffleFragment.this);
                            }
                        });
            } else {
                // Single user playlist: its detail becomes one UdpAssetDTO entry. A non-null
                // result therefore always adds exactly one item.
                SdkState.getInstance()
                        .getServiceManager()
                        .getUdpDetail(chartId, new ResponseCallback() {

                            @Override
                            public void failure(String message) {
                                if (!isAdded()) {
                                    return;
                                }
                                handleLoadError(ShuffleFragment.this, message);
                            }

                            @Override
                            public void success(Object data) {
                                UdpDetailDTO result = (UdpDetailDTO) data;
                                if (!isAdded()) {
                                    return;
                                }
                                if (loadMoreSupported) {
                                    removeLoadingFooter();
                                }
                                if (result != null) {
                                    totalCount = 1;

                                    UdpAssetDTO udpAssetDTO = new UdpAssetDTO();
                                    udpAssetDTO.setCount(String.valueOf(result.getCount()));
                                    udpAssetDTO.setExtra_info(result.getExtraInfo());
                                    udpAssetDTO.setId(String.valueOf(result.getId()));
                                    udpAssetDTO.setName(result.getName());
                                    udpAssetDTO.setType(result.getType());

                                    List<UdpAssetDTO> songs = new ArrayList<>();
                                    songs.add(udpAssetDTO);

                                    int count = songs.size();
                                    if (count > 0) {
                                        items.addAll(songs);
                                        offset += count;
                                        // The index passed is that of the new last entry. For
                                        // example, 3 items after the add gives index 2.
                                        recyclerView.post(new ItemInsertedRunnable(ShuffleFragment.this, items.size() - 1));
                                    }
                                }
                                showResultsOrEmpty(ShuffleFragment.this);
                            }
                        });
            }
        } else {
            if (systemShuffle) {
                RbtContentApi serviceManager = SdkState.getInstance().getServiceManager();
                // The local copy shadows the field. ItemCallback advances the field itself when
                // the page arrives.
                int offset = this.offset;
                // ItemCallback is named so that CallbackRunnable type 0 can reach this fragment.
                ResponseCallback chartCallback = new ItemCallback();
                // System shuffles are requested as ringback-station chart pages
                AppConfigDataManipulator.handleUserLanguage("bn");
                ChartQueryParameters.Builder builder = new ChartQueryParameters.Builder();
                // Each request asks for at most 10 entries, starting at the captured offset.
                builder.max = 10;
                builder.offset = offset;
                builder.imageWidth = 540;
                builder.mode = APIRequestParameters.EMode.RINGBACK_STATION;
                // CallbackAdapter with code 2 passes the chart response on to ItemCallback.
                CallbackAdapter adapterCallback = new CallbackAdapter(serviceManager, chartCallback, 2);
                ChartQueryParameters parameters = builder.build();
                ApiFacade.getInstance();
                ApiFacade.fetchCharts(AppConfigDataManipulator.getShuffleContent(), adapterCallback, parameters);
            } else {
                // The user's playlists are fetched at the current offset.
                SdkState.getInstance()
                        .getServiceManager()
                        .getUserPlaylists(
                                offset,
                                new ResponseCallback() {
                                    @Override
                                    public void failure(String message) {
                                        if (!isAdded()) {
                                            return;
                                        }
                                        handleLoadError(ShuffleFragment.this, message);
                                    }

                                    @Override
                                    public void success(Object data) {
                                        ListOfUserDefinedPlaylistDTO
                                                result = (ListOfUserDefinedPlaylistDTO) data;
                                        if (!isAdded()) {
                                            return;
                                        }
                                        if (loadMoreSupported) {
                                            removeLoadingFooter();
                                        }
                                        if (result != null) {
                                            // The total comes from the pager as a string and must
                                            // parse as an int.
                                            totalCount = Integer.parseInt(result.getPager().getTotalresults());
                                            List<UdpAssetDTO> songs = result.getAssets();

                                            int count = songs.size();
                                            if (count > 0) {
                                                items.addAll(songs);
                                                offset += count;
                                                recyclerView.post(new RunnableTask(ShuffleFragment.this, 1));
                                            }
                                        }
                                        showResultsOrEmpty(ShuffleFragment.this);
                                    }
                                });
            }
        }
    }

    /**
     * Appends the null footer, posts its insert, scrolls to it, and starts loadData. It does
     * nothing when load more is off.
     */
    public final void addLoadingFooter() {
        if (!loadMoreSupported) {
            return;
        }
        if (loadMoreSupported) {
            try {
                items.add(null);
                // The footer is the last entry. For example, 5 items become 6, and the footer sits
                // at 5.
                int newPosition = items.size() - 1;
                recyclerView.post(new ItemInsertedRunnable(this, newPosition));
                recyclerView.scrollToPosition(newPosition);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // If starting the load throws, the footer is removed and loadRequested is cleared, so the
        // adapter is not left marked as loading.
        try {
            loadData();
        } catch (Exception e) {
            e.printStackTrace();
            removeLoadingFooter();
            adapter.loadRequested = false;
        }
    }

    /**
     * Removes only a trailing null, so a second call finds a real item last and removes nothing.
     * The adapter is not notified here.
     */
    public final void removeLoadingFooter() {
        if (loadMoreSupported && items.size() >= 1) {
            try {
                int position = items.size() - 1;
                if (items.get(position) == null) {
                    items.remove(position);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Ends a failed request. It clears the footer and loading flag. It keeps earlier pages on
     * screen with a snackbar, or shows the error panel with retry when nothing is loaded. For
     * example, a failed third page leaves the first two pages visible.
     */
    public static void handleLoadError(ShuffleFragment handler, String message) {
        if (handler.loadMoreSupported) {
            handler.removeLoadingFooter();
            handler.adapter.loadRequested = false;
        }
        if (handler.items.size() > 0) {
            handler.showList();
            handler.getRootActivity().showSnackbarMessage(message);
        } else {
            handler.showErrorMessage(message);
        }
    }

    /**
     * Ends a successful request. loadRequested is cleared even without load more, and an empty
     * list shows the empty-playlist string in the error panel.
     */
    public static void showResultsOrEmpty(ShuffleFragment handler) {
        handler.adapter.loadRequested = false;
        if (handler.items.size() > 0) {
            handler.showList();
        } else {
            String emptyMessage = handler.getString(R.string.empty_udp_error_message);
            handler.showErrorMessage(emptyMessage);
        }
    }

    /**
     * Swaps the list for the loading panel in its message state: spinner hidden, text and retry
     * button shown.
     */
    public final void showErrorMessage(String message) {
        recyclerView.setVisibility(View.GONE);
        loadingContainer.setVisibility(View.VISIBLE);

        progressBar.setVisibility(View.GONE);
        loadingText.setText(message);
        loadingText.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.VISIBLE);
    }

    /**
     * Callback for system shuffle chart pages; named so that {@link CallbackRunnable} can reach the fragment.
     */
    public class ItemCallback implements ResponseCallback {

        /**
         * The same instance as ShuffleFragment.this, held as a field because CallbackRunnable
         * receives only this callback as its target.
         */
        public final ShuffleFragment fragment = ShuffleFragment.this;

        @Override
        public void failure(String message) {
            // Like every handler here, it ignores responses that arrive after the fragment is
            // detached.
            if (!isAdded()) {
                return;
            }
            handleLoadError(ShuffleFragment.this, message);
        }

        @Override
        public void success(Object data) {
            // The steps match the other success handlers. The total, however, arrives already as a
            // number, and the refresh is CallbackRunnable type 0, which redraws the whole list.
            ChartItemDTO result = (ChartItemDTO) data;
            if (!isAdded()) {
                return;
            }
            if (loadMoreSupported) {
                removeLoadingFooter();
            }
            if (result != null) {
                totalCount = result.getTotalItemCount();
                List<RingBackToneDTO> songs = result.getRingBackToneDTOS();

                int count = songs.size();
                if (count > 0) {
                    items.addAll(songs);
                    // The field advances by the page size. For example, offset 10 plus a page of
                    // 10 makes the next request start at 20.
                    offset += count;
                    recyclerView.post(new CallbackRunnable(this, 0));
                }
            }
            showResultsOrEmpty(ShuffleFragment.this);
        }
    }
}
