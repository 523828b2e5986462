/*
 * Horizontal list of ring back tones whose source depends on musicType. Type 1 takes search
 * results from a ListItem and pages further results by category, type 3 shows a prebuy list minus
 * the current track, and any other value pages items related to one track through a chart or UDP
 * request. newInstance packs the arguments, readArguments unpacks them by type, createAdapter
 * fills tracks, and setupList attaches the adapter and starts the first load when the list is
 * empty and loading more is enabled. loadData appends null placeholders before each request,
 * updateTracks strips them from the result, and returnToCaller handles a failed load.
 */
package app.ui3;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.rbtsdkui.activities.PreBuyActivity;
import com.vallevel.rbtsdkui.activities.PreBuyRecommendationActivity;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.udp.UdpAssetDTO;
import com.vallevel.rbtsdkui.model.ListItem;
import com.vodacom.tz.R;

import java.util.ArrayList;
import java.util.List;

import activity.RingBackToneAdapter;
import app.api.ChartItemOrBooleanCallback;
import app.api.RbtContentApi;
import app.auth.ApiFacade;
import app.rbt.SdkState;
import app.network.ChartRequest;
import callbacks.ItemCallback;
import sc.DelayedCallback;
import base.BaseFragment;

public class RelatedTracksFragment extends BaseFragment {
    public ListItem prebuyListItem;
    /**
     * Backing list handed to the adapter in createAdapter; while a load is pending, its tail holds
     * null placeholders.
     */
    public List<RingBackToneDTO> tracks;
    public int musicType;
    public RingBackToneAdapter adapter;
    public RingBackToneDTO track;
    public UdpAssetDTO udpAsset;

    public RecyclerView recyclerView;
    public boolean systemShuffle;
    public boolean shuffleEditable;

    public boolean loadMoreSupported = false;
    public String callerSource;
    public int nextPage = 1;
    /**
     * Number of null placeholders appended per load and checked when stripping them. setupList
     * sets it to 3, and a failed load resets it to nextPage.
     */
    public int loadCount = 1;
    /**
     * Start offset passed to the paged search calls.
     */
    public int offset = 0;
    public int pendingCount = -1;
    public ListItem listItem;
    public String dataOne;
    public int dataTwo;
    public boolean fullPlayerRedirection;
    public String trackContentId = "";

    public ItemCallback<RingBackToneDTO> itemClickListener = new ItemCallback<RingBackToneDTO>() {
        @Override
        public void onItemClick(View view, RingBackToneDTO item, int position, androidx.core.util.Pair[] transitions) {
            Bundle bundle = new Bundle();
            ListItem listItem;
            // For prebuy recommendations only the tapped item is sent, as a one-entry list at
            // position 0.
            if (RelatedTracksFragment.this.musicType == 3) {
                ArrayList<RingBackToneDTO> recommendation = new ArrayList<>(java.util.Collections.singletonList(item));
                listItem = new ListItem(null, recommendation);
                bundle.putBoolean("key:via_prebuy_preview_recommendation", false);
                position = 0;
            } else {
                // Placeholders are dropped before the list is sent. They only sit at the end, so
                // the tapped position still points at the same item: tracks [A, B, null, null]
                // with B tapped at 1 gives [A, B] and position 1.
                List<RingBackToneDTO> source = tracks;
                ArrayList<RingBackToneDTO> nonNullTracks;
                if (source != null && source.size() != 0) {
                    nonNullTracks = new ArrayList<>();
                    for (RingBackToneDTO track : source) {
                        if (track != null) nonNullTracks.add(track);
                    }
                } else {
                    nonNullTracks = new ArrayList<>();
                }
                listItem = new ListItem(null, nonNullTracks);
            }
            bundle.putBoolean("key:transition-supported", false);
            bundle.putString("key:intent-caller-source", callerSource);
            bundle.putInt("key:data-item-position", position);
            bundle.putSerializable("key:data-list-item", listItem);
            // Null unless musicType is 3.
            bundle.putSerializable("key:via_prebuy_preview_recommendation_list_item", RelatedTracksFragment.this.prebuyListItem);
            RelatedTracksFragment.this.getBaseActivity().openActivityWithTransition(PreBuyRecommendationActivity.class, bundle, false, false, true, false);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.simple_horizontal_recycler;
    }

    public static RelatedTracksFragment newInstance(
            String callerSource,
            int musicType,
            ListItem listItem,
            boolean loadMoreSupported,
            boolean fullPlayerRedirection,
            String trackContentId
    ) {
        final RelatedTracksFragment fragment = new RelatedTracksFragment();
        final Bundle bundle = new Bundle();
        bundle.putString("key:intent-caller-source", callerSource);
        bundle.putInt("key:music-type", musicType);
        bundle.putSerializable("key:data-list-item", listItem);
        // The query is always null and the search category always 1, which loadData treats as a
        // song search.
        bundle.putString("key:data-1", null);
        bundle.putInt("key:data-2", 1);
        bundle.putBoolean("key:load-more-supported", loadMoreSupported);
        // Written as false, so the default of true in readArguments is not used and loadData takes
        // the UDP branch for types other than 1 and 3.
        bundle.putBoolean("key:is-system-shuffle", false);
        bundle.putBoolean("key:is-shuffle-editable", false);
        bundle.putBoolean("key:full-player-redirection", fullPlayerRedirection);
        bundle.putString("key:via_prebuy_ringbackdto_content_track_id", trackContentId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void readArguments(Bundle bundle) {
        if (bundle != null) {
            this.callerSource = bundle.getString("key:intent-caller-source", null);
            this.musicType = bundle.getInt("key:music-type");
            // Each music type reads its own keys; the fields for the other types keep their
            // defaults.
            if (this.musicType == 1) {
                this.listItem = (ListItem) bundle.getSerializable("key:data-list-item");
                this.dataOne = bundle.getString("key:data-1");
                this.dataTwo = bundle.getInt("key:data-2");
            } else if (this.musicType == 3) {
                this.prebuyListItem = (ListItem) bundle.getSerializable("key:data-list-item");
                this.trackContentId = bundle.getString("key:via_prebuy_ringbackdto_content_track_id");
            } else {
                this.track = (RingBackToneDTO) bundle.getSerializable("key:data-item");
                this.systemShuffle = bundle.getBoolean("key:is-system-shuffle", true);
                this.shuffleEditable = bundle.getBoolean("key:is-shuffle-editable", false);
            }
            this.loadMoreSupported = bundle.getBoolean("key:load-more-supported", false);
            // A missing key means redirection to the full player is on.
            this.fullPlayerRedirection = bundle.getBoolean("key:full-player-redirection", true);
        }
    }

    @Override
    public void setupList(View view) {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);

        // The load-more listener and the scroll listener are attached only when loading more is
        // enabled; otherwise the list stays as created.
        if (loadMoreSupported) {
            adapter.loadMoreListener = new UtilityTask(this, 1);
            recyclerView.addOnScrollListener(adapter.scrollListener);
        }

        // The first fetch happens only for an empty list with load more enabled. pendingCount and
        // loadCount become 3, so three placeholders appear while the fetch runs.
        if (tracks.size() < 1) {
            if (loadMoreSupported) {
                pendingCount = 3;
                loadCount = pendingCount;
                loadData();
            }
        }
    }

    @Override
    public void onStop() {
        try {
            // Playback is released on stop for every type except prebuy recommendations. Any
            // exception from the release is swallowed so super.onStop still runs.
            if (musicType != 3) {
                getPlaybackManager().release();
            }
        } catch (Exception e) {
        }
        super.onStop();
    }

    @Override
    public void bindViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_horizontal_simple);
        // Reports the list height to the host activity once it has been laid out
        try {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            try {
                                if (!RelatedTracksFragment.this.isAdded() || RelatedTracksFragment.this.isRemoving() || RelatedTracksFragment.this.isDetached()) {
                                    return;
                                }
                                int recyclerHeight = recyclerView.getHeight();
                                // The listener is removed after the first call made while the
                                // fragment is attached, so the height is reported once. Calls made
                                // while detached or removing return early and leave the listener
                                // in place for the next layout.
                                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                if (getActivity() instanceof PreBuyActivity) {
                                    ((PreBuyActivity) getActivity()).applyScreenHeight(recyclerHeight);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void createAdapter() {
        tracks = new ArrayList<>();
        String id = null;
        if (this.musicType == 1 && this.listItem != null) {
            // Search results are copied in as they are.
            tracks.addAll(this.listItem.getItems());
        } else if (this.musicType == 3) {
            if (this.prebuyListItem != null) {
                for (RingBackToneDTO item : (List<RingBackToneDTO>) this.prebuyListItem.getItems()) {
                    // The prebuy list skips the item whose id equals trackContentId, so ids [a, b,
                    // c] with trackContentId b become [a, c].
                    if (!item.getId().equals(trackContentId)) tracks.add(item);
                }
            }
        } else {
            // Other types start with an empty list and pass the single track's id to the adapter.
            id = track.getId();
        }
        adapter = new RingBackToneAdapter(
                callerSource,
                getChildFragmentManager(),
                id,
                tracks,
                shuffleEditable,
                fullPlayerRedirection,
                itemClickListener
        );
    }

    @Override
    public String getScreenName() {
        return RelatedTracksFragment.class.getSimpleName();
    }

    public final void loadData() {
        if (!loadMoreSupported) return;
        if (loadMoreSupported) {
            try {
                // Placeholders are appended to the end of tracks, and a DispatchRunnable with code
                // 1 is posted to the RecyclerView's queue on the main thread.
                for (int i = 0; i < loadCount; i++) {
                    tracks.add(null);
                }
                recyclerView.post(new DispatchRunnable(RelatedTracksFragment.this, 1));
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }

        if (this.musicType == 1) {
            CategorySearchCallback callback = new CategorySearchCallback(this);

            ArrayList<String> languages = new ArrayList<>();
            // The language filter is sent only when a non-empty language is set; otherwise the
            // list is empty.
            if (SdkState.getInstance().getLanguage() != null && !SdkState.getInstance().getLanguage().isEmpty()) {
                languages.add(SdkState.getInstance().getLanguage());
            }
            boolean needToLoadRemoteData = androidx.activity.k_2.isLanguageInSearchSupported();

            // dataTwo picks the category: 1 for songs, 2 for artists, 3 for albums, each asking
            // for 8 results from offset. Any other value sends no request, and the placeholders
            // stay.
            if (dataTwo == 1) {
                SdkState.getInstance().getServiceManager().searchSongs(offset, 8, languages, needToLoadRemoteData, dataOne, callback);
            } else if (dataTwo == 2) {
                SdkState.getInstance().getServiceManager().searchArtists(offset, 8, languages, needToLoadRemoteData, dataOne, callback);
            } else if (dataTwo == 3) {
                SdkState.getInstance().getServiceManager().searchAlbums(offset, 8, languages, needToLoadRemoteData, dataOne, callback);
            }
        } else {
            final String contentId = track.getId();
            // With system shuffle, the related list comes from a chart request for the track's id.
            // Without it, the list comes from the track's UDP detail, answered through a
            // DelayedCallback with code 3.
            if (systemShuffle) {
                RbtContentApi serviceManager = SdkState.getInstance().getServiceManager();
                ChartResponseCallback chartCallback = new ChartResponseCallback(RelatedTracksFragment.this);
                ChartItemOrBooleanCallback pairedCallback = new ChartItemOrBooleanCallback(serviceManager, chartCallback, 0);
                ApiFacade.getInstance();
                new ChartRequest(contentId, pairedCallback).execute();
            } else {
                SdkState.getInstance().getServiceManager().getUdpDetail(contentId, new DelayedCallback(this, 3));
            }
        }
    }

    public final void updateTracks(final List<RingBackToneDTO> result) {
        if (!loadMoreSupported) {
            return;
        }
        try {
            // Only the last loadCount entries are checked for nulls, walking backwards so each
            // removal leaves the unvisited lower indices in place. For example, size 6 and
            // loadCount 3 give lastIndex 5 and checks at 5, 4 and 3. A list shorter than loadCount
            // is posted unchanged.
            if (result.size() >= loadCount) {
                int lastIndex = result.size() - 1;
                for (int i = lastIndex; i > lastIndex - loadCount; i--) {
                    if (result.get(i) == null) {
                        result.remove(i);
                    }
                }
            }
            // The result is handed on through a TaskRunnable posted to the RecyclerView's queue.
            recyclerView.post(new TaskRunnable(RelatedTracksFragment.this, result, 0));
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On a failed load, placeholders are stripped only if the list holds at least loadCount
     * entries. loadCount is then reset to nextPage and loading is allowed again. The message is
     * always shown as a toast.
     */
    public static void returnToCaller(RelatedTracksFragment context, String message) {
        if (context.loadMoreSupported) {
            if (context.tracks != null) {
                if (context.tracks.size() >= context.loadCount) {
                    // The adapter's own list is passed, so placeholders are stripped from it in
                    // place before load more is allowed again.
                    context.updateTracks(context.tracks);
                    context.loadCount = context.nextPage;
                    context.adapter.loadRequested = false;
                }
            }
        }
        context.getBaseActivity().showShortToast(message);
    }
}
