/*
 * Lists a chart's ring back tones in a RecyclerView and, when paging is allowed, fetches more
 * pages as the user scrolls. initArguments copies the chart's tones and sets offset to their
 * count, and onViewCreated builds the adapter over that same list and may load the next page at
 * once. loadNextPage appends a null placeholder row, announces it through a posted
 * NotifyInsertRunnable2 and calls searchChartItem with a ChartCallback; removeLoadingPlaceholder
 * takes the trailing null out again. A pending name tune passed in the arguments is shown once the
 * views are ready.
 */
package app.ui3;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.rbtsdkui.activities.HomeActivity;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vodacom.tz.R;

import java.util.ArrayList;
import java.util.List;

import activity.ListenerBridge;
import activity.RingtoneAdapter;
import app.rbt.RbtUtils;
import app.rbt.SdkState;
import app.rbt.ui.SetNameTuneSheetFragment;
import base.BaseFragment;
import listeners.DialogListener;
import callbacks.ItemCallback;
import player.PlaybackManager;

public class RingBackToneListFragment extends BaseFragment {
    public boolean loadMoreSupported;
    public List<RingBackToneDTO> ringBackTones;
    public RecyclerView recyclerView;
    /**
     * Start index for the next page request, set to the number of tones copied in initArguments.
     */
    public int offset = 0;
    public String searchQuery;
    public String searchLanguage;
    /**
     * -1 means no cap; otherwise SearchCallbacks.onLoadMore stops requesting pages once the list
     * holds maxItems entries.
     */
    public int maxItems = -1;
    public PlaybackManager playbackController;
    public RingtoneAdapter adapter;
    public RingBackToneDTO pendingDto;
    public boolean directSet;
    public ChartItemDTO chartItem;


    @Override
    public void initArguments(Bundle savedInstanceState) {
        // With no arguments every field keeps its default and ringBackTones stays null, so
        // onViewCreated returns before building an adapter.
        if (savedInstanceState == null) return;

        chartItem = (ChartItemDTO) savedInstanceState.getSerializable("key:data-item");
        loadMoreSupported = savedInstanceState.getBoolean("key:load-more-supported", false);
        if (chartItem != null) {
            // The tones are copied into a new list, which receives later placeholders and pages;
            // with 20 tones offset becomes 20, so the first request starts at 20.
            ringBackTones = new ArrayList<RingBackToneDTO>(chartItem.getRingBackToneDTOS());
            offset = ringBackTones.size();
        }
        searchQuery = savedInstanceState.getString("key:search-query");
        searchLanguage = savedInstanceState.getString("key:search-language");
        pendingDto = (RingBackToneDTO) savedInstanceState.getSerializable("ringback_dto_nametune");
        directSet = savedInstanceState.getBoolean("isDirectSet", false);
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.simple_recycler;
    }

    @Override
    public void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_simple);
    }

    @Override
    public String getFragmentName() {
        return RingBackToneListFragment.class.getSimpleName();
    }

    @Override
    public void onViewCreated(View view) {

        if (ringBackTones == null) return;

        adapter = new RingtoneAdapter(getRootActivity(), ringBackTones, R.layout.layout_name_tune_item_see_all, onItemClick);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(null); // disables item change animations
        recyclerView.setAdapter(adapter);

        if (loadMoreSupported) {
            adapter.loadMoreListener = new SearchCallbacks(this);
            recyclerView.addOnScrollListener(adapter.scrollListener);
        }

        // chartItem is non-null here because it is set together with ringBackTones; with 20 of 45
        // tones loaded, the next page is requested immediately.
        if (ringBackTones.size() < chartItem.getTotalItemCount() && loadMoreSupported) {
            loadNextPage();
        }

        if (directSet) {
            showNameTuneCard(pendingDto);
        }
    }

    public final void removeLoadingPlaceholder() {
        if (!loadMoreSupported || ringBackTones.size() < 1) return;

        try {
            // Removing the temporary item that was added for placeholder item at the end
            int index = ringBackTones.size() - 1;
            // The last entry is removed only when it is null, so a list ending in a real tone is
            // left alone; the adapter is not notified here.
            if (ringBackTones.get(index) == null)
                ringBackTones.remove(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void loadNextPage() {
        if (!loadMoreSupported) return;

        if (loadMoreSupported) {
            try {
                // Adding placeholder at the bottom, but only, if "load more" is supported
                ringBackTones.add(null);
                // For 20 tones the null lands at index 20, and post() runs the insert notification
                // later on the UI thread rather than inside this call.
                int itemPosition = ringBackTones.size() - 1;
                recyclerView.post(new NotifyInsertRunnable2(this, itemPosition));
                recyclerView.scrollToPosition(itemPosition);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            SdkState.getInstance().getServiceManager().searchChartItem(offset, searchQuery, searchLanguage, new ChartCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
            // If the request cannot be started, the placeholder is taken out again and the
            // adapter's loadingMore flag is cleared.
            removeLoadingPlaceholder();
            adapter.loadingMore = false;
        }
    }

    public ItemCallback<RingBackToneDTO> onItemClick = new ListenerBridge(this);

    public static void returnHome(RingBackToneListFragment fragment, boolean close) {
        // HomeActivity is opened only when the sheet reports a change and the fragment still has a
        // context.
        if (close && fragment.getContext() != null) {
            fragment.getRootActivity().openActivityChecked(HomeActivity.class, null, true, true);
        }
    }

    public void showNameTuneCard(RingBackToneDTO ringBackToneDTO) {
        if (ringBackToneDTO == null) return;

        SetNameTuneSheetFragment nameTuneSheet = RbtUtils.createRingBackToneSheet("Name tune card", ringBackToneDTO);
        nameTuneSheet.listener = new DialogListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
            }

            @Override
            public void onClosed(DialogInterface dialogInterface, Object obj) {
            }

            @Override
            public void onSuccess(DialogInterface dialogInterface, boolean changed, String tone, Object obj) {
                returnHome(RingBackToneListFragment.this, changed);
            }

            @Override
            public void onFailure(DialogInterface dialogInterface, boolean changed, String errorMsg) {
                returnHome(RingBackToneListFragment.this, changed);
            }
        };
        nameTuneSheet.show(getChildFragmentManager(), nameTuneSheet.getTag());
        // Clearing both fields keeps a later onViewCreated from showing the same sheet again; the
        // success and failure callbacks each pass their changed flag to returnHome.
        directSet = false;
        pendingDto = null;
    }

    public final PlaybackManager getPlaybackController() {
        if (playbackController == null) {
            playbackController = PlaybackManager.getInstance();
        }

        return playbackController;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The player is released on every pause, and an exception from release() is swallowed only
        // when it was not playing.
        if (getPlaybackController().isPlaying()) {
            getPlaybackController().release();
        } else {
            try {
                getPlaybackController().release();
            } catch (Exception ignored) {
            }
        }
    }


    public static final int BASE_INDEX = 0;
}
