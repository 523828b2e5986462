/*
 * The store screen. newInstance puts the caller source and an optional list item into the
 * arguments, and readArguments reads them back. prepareData builds the rows, and bindContent
 * attaches a StoreBannerAdapter over them. With no list item, bindContent also fetches the banners
 * into row 0 and requests the dynamic charts, which replace every row after the banner. The
 * adapter's isLoadingMore flag tracks that request, and the footer row is rebound to show it.
 */
package app.ui3;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.rbtsdkui.http.api_action.dtos.BannerDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.DynamicChartsDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.model.ListItem;
import com.vodacom.tz.R;

import java.util.ArrayList;
import java.util.List;

import activity.DelayedAction;
import activity.StoreBannerAdapter;
import app.rbt.SdkState;
import app.rbt.ui.ActionDispatcher;
import base.BaseFragment;
import callback.ResponseCallback;

/**
 * The store page: the banner pager on top, then one row per chart. Without a list item it shows
 * the store's charts; with one it shows that item's chart alone.
 */
public class RingtoneScreen extends BaseFragment {
    public String callerSource;
    public ListItem listItem;
    // Entry 0 stands for the banner row, which binds no item.
    public List<ListItem> items = new ArrayList<>();
    /**
     * Stays -1 until a count is known: 1 for a single item, otherwise the chart response's
     * item_count.
     */
    public int totalCount = -1;
    public StoreBannerAdapter adapter;
    public RecyclerView recyclerView;

    public static RingtoneScreen newInstance(String callerSource, ListItem listItem) {
        RingtoneScreen fragment = new RingtoneScreen();
        Bundle args = new Bundle();
        args.putString("key:intent-caller-source", callerSource);
        args.putSerializable("key:data-list-item", listItem);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void readArguments(Bundle args) {
        callerSource = args.getString("key:intent-caller-source", null);
        listItem = (ListItem) args.getSerializable("key:data-list-item");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_store;
    }

    @Override
    public String getScreenName() {
        return RingtoneScreen.class.getSimpleName();
    }

    @Override
    public void findViews(View root) {
        recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view_frag_store_main);
    }

    @Override
    public void prepareData() {
        // Clearing first keeps a repeated call from doubling the rows.
        items.clear();
        // The null entry keeps the banner at index 0, so real rows start at index 1.
        items.add(null);
        if (listItem != null) {
            items.add(listItem);
            totalCount = 1;
        }
    }

    @Override
    public void bindContent(View root) {
        adapter = new StoreBannerAdapter(callerSource, items, getChildFragmentManager());
        adapter.loadMoreListener = new ActionDispatcher(this, 1);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // The adapter's own scroll listener follows this list's scrolling.
        recyclerView.addOnScrollListener(adapter.scrollListener);
        // Banners and charts belong to the store page only.
        if (listItem != null) return;
        SdkState.getInstance().getServiceManager().getBanners(new ResponseCallback<List<BannerDTO>>() {
            @Override
            public void success(List<BannerDTO> banners) {
                // Callbacks can come back after the fragment is detached; the views are then left
                // alone.
                if (!isAdded()) return;
                adapter.banners = banners;
                // The banners live only in row 0, so only that row is rebound.
                adapter.notifyItemChanged(0);
            }
        });
        // The flag is set before the footer is rebound, so the footer shows loading while the
        // charts are requested.
        adapter.isLoadingMore = true;
        updateFooter();
        loadNextPage();
    }

    /**
     * Requests the store's charts; they come in one response, which replaces the rows below the
     * banner.
     */
    public final void loadNextPage() {
        // A single-item screen has no pages to load, so it only clears the loading flag.
        if (listItem != null) {
            adapter.isLoadingMore = false;
            return;
        }
        SdkState.getInstance().getServiceManager().getDynamicCharts(new ResponseCallback<DynamicChartsDTO>() {
            @Override
            public void success(DynamicChartsDTO charts) {
                if (!isAdded()) return;
                // Everything after the banner slot is dropped, so a second response replaces the
                // charts rather than adding to them.
                items.subList(1, items.size()).clear();
                for (Object chart : charts.getItems()) {
                    // Each chart is read as a RingBackToneDTO, and its items become that row's
                    // tones.
                    items.add(new ListItem(chart, ((RingBackToneDTO) chart).getItems()));
                }
                // item_count arrives as text and is parsed into the total.
                totalCount = Integer.parseInt(charts.getItem_count());
                adapter.isLoadingMore = false;
                recyclerView.post(new DelayedAction(RingtoneScreen.this, 4));
            }

            @Override
            public void failure(String message) {
                if (!isAdded()) return;
                // On failure the loading flag is cleared and the footer rebound, so it stops
                // showing loading; the rows already shown stay.
                adapter.isLoadingMore = false;
                updateFooter();
            }
        });
    }

    /**
     * The footer shows the adapter's loading flag only when it is bound again.
     */
    public final void updateFooter() {
        // Rebinds the adapter's last position, which is taken to be the footer row.
        adapter.notifyItemChanged(adapter.getItemCount() - 1);
    }
}
