/*
 * Shows the user's playlists as a paged list and adds the held ring-back tone to the playlist the
 * user taps. onViewCreated builds the adapter around udpAssets and calls loadNextPage, which
 * requests page `page` from the service manager; results come back through UdpPlaylistCallback. A
 * null last entry in udpAssets stands for the loading footer row, and removeLoadingFooter removes
 * only that kind of entry. Tapping a row calls onAssetSelected, which fetches the playlist's
 * current count before addSongToUdp sends the add request, whose outcome goes to a
 * ResponseHandler. showLoading, showError and showContent switch between the spinner, the
 * error-with-retry view and the list.
 */
package app.rbt.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.Subtype;
import com.vallevel.rbtsdkui.http.api_action.dtos.udp.UdpAssetDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.udp.UdpDetailDTO;
import com.vallevel.rbtsdkui.http.api_action.storeapis.AddContentToUDPQueryParameters;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters.EMode;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters.EModeSubType;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import activity.DeferredNotifier;
import activity.UdpAssetAdapter;
import app.api.AddToUdpCallback;
import app.api.RbtContentApi;
import app.auth.ApiFacade;
import app.background.ResponseHandler;
import base.BaseFragment;
import listeners.ConsentListener;
import callbacks.ItemCallback;
import callback.ResponseCallback;
import app.rbt.SdkState;
import apirequest.AddContentToPlaylistRequest;

public class AddToUdpFragment extends BaseFragment {

    public static final int DEFAULT_STATE = 0;

    /**
     * Backing list that the adapter is built around, so rows added here appear once the adapter is
     * notified. A null element is the loading footer, not a playlist.
     */
    public List<UdpAssetDTO> udpAssets;
    public UdpAssetAdapter adapter;
    public AppCompatTextView createTextView, titleTextView, loadingTextView;
    public RecyclerView recyclerView;
    public ViewGroup loadingContainer;
    public ContentLoadingProgressBar progressBar;
    public AppCompatButton retryButton;

    /**
     * Tone to add to the chosen playlist; while null, onAssetSelected does nothing. restoreState
     * fills it from the saved bundle.
     */
    @Nullable public RingBackToneDTO ringBackTone;
    /**
     * Notified through onFailure with the marker "key:create_udp" when the create text is tapped;
     * with no listener set, that tap does nothing.
     */
    @Nullable public ConsentListener<BaseFragment, RingBackToneDTO> createUdpListener;

    /**
     * Page index passed to getUserPlaylists; nothing in this class changes it, so retry asks for
     * the same page again.
     */
    public int page = 0;
    public int selectedPosition = -1;
    @Nullable public String extraData;

    /**
     * Bundle keys read by restoreState.
     */
    private static final class Savable {
        static final String RING_BACK_TONE = "key:data-item";
        static final String EXTRA_DATA = "key:data-1";
    }

    public AddToUdpFragment() {}

    @Override
    public int getLayoutId() {
        return com.vodacom.tz.R.layout.fragment_rbt_to_udp_child_bs;
    }

    @Override
    public void restoreState(@Nullable Bundle savedState) {
        if (savedState != null) {
            // A missing key gives null for both fields; the playlist list and page are not
            // restored and start again from empty and 0.
            ringBackTone = (RingBackToneDTO) savedState.getSerializable(Savable.RING_BACK_TONE);
            extraData = savedState.getString(Savable.EXTRA_DATA, null);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view) {
        // The list is empty until the first page arrives, so the spinner shows first.
        showLoading();

        adapter = new UdpAssetAdapter(udpAssets, itemListener);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // With no item animator, footer inserts and removals and full refreshes change rows
        // without animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);

        // Scrolling reaches this dispatcher through the adapter's scrollListener, which is
        // registered on the next line.
        adapter.loadMoreListener = new ActionDispatcher(this, 0);
        recyclerView.addOnScrollListener(adapter.scrollListener);
        loadNextPage();
    }

    @Override
    public void bindViews(@NonNull View view) {
        createTextView = view.findViewById(com.vodacom.tz.R.id.tv_add_to_udp_create);
        titleTextView = view.findViewById(com.vodacom.tz.R.id.tv_title_add_to_udp);
        recyclerView = view.findViewById(com.vodacom.tz.R.id.rv_add_to_udp);
        loadingContainer = view.findViewById(com.vodacom.tz.R.id.container_loading);
        progressBar = view.findViewById(com.vodacom.tz.R.id.progress_bar_loading);
        loadingTextView = view.findViewById(com.vodacom.tz.R.id.tv_loading);
        retryButton = view.findViewById(com.vodacom.tz.R.id.btn_retry_loading);

        // Both buttons share one listener, which tells them apart by view id.
        createTextView.setOnClickListener(clickListener);
        retryButton.setOnClickListener(clickListener);
    }

    @Override
    public void initItems() {
        udpAssets = new ArrayList<>();
    }

    @Override
    public String getLogTag() {
        return AddToUdpFragment.class.getSimpleName();
    }

    public View.OnClickListener clickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final int id = view.getId();
                    // The create tap is reported through onFailure with a fixed key; the return
                    // stops the retry check from running.
                    if (id == createTextView.getId() && createUdpListener != null) {
                        createUdpListener.onFailure(
                                AddToUdpFragment.this,
                                "key:create_udp");
                        return;
                    }
                    // Retry re-runs loadNextPage; with the list still empty, that shows the full
                    // spinner again.
                    if (id == retryButton.getId()) {
                        loadNextPage();
                    }
                }
            };

    public final void showLoading() {
        // Returns early when the fragment is not added, leaving all views as they are.
        if (!isAdded()) return;
        titleTextView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);

        loadingContainer.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        // The message and retry views stay hidden here; showError turns them on.
        loadingTextView.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
    }

    /**
     * Uses the same container as loading, but swaps the spinner for the message text and the retry
     * button.
     */
    public static void showError(AddToUdpFragment udpFragment, String errorMsg) {
        if (!udpFragment.isAdded()) return;
        udpFragment.titleTextView.setVisibility(View.GONE);
        udpFragment.recyclerView.setVisibility(View.GONE);

        udpFragment.loadingContainer.setVisibility(View.VISIBLE);
        udpFragment.progressBar.setVisibility(View.GONE);
        udpFragment.loadingTextView.setText(errorMsg);
        udpFragment.loadingTextView.setVisibility(View.VISIBLE);
        udpFragment.retryButton.setVisibility(View.VISIBLE);
    }

    /**
     * Only hides the container; its children keep the visibility that the last loading or error
     * call gave them.
     */
    public static void showContent(AddToUdpFragment udpFragment) {
        if (!udpFragment.isAdded()) return;
        udpFragment.titleTextView.setVisibility(View.VISIBLE);
        udpFragment.recyclerView.setVisibility(View.VISIBLE);

        udpFragment.loadingContainer.setVisibility(View.GONE);
    }

    /**
     * An empty list gets the full loading screen. A non-empty list gets a null footer row appended
     * instead. If the request throws, the footer is removed and adapter.loadTriggered is reset, so
     * scrolling can trigger another load.
     */
    public final void loadNextPage() {
        try {
            // Example: on the first call the list is empty, so the full spinner shows; after a
            // 10-row page, the null footer goes in at index 10 and the list scrolls to it.
            if (udpAssets.size() < 1) {
                showLoading();
            } else {
                try {
                    // a null entry is shown as the loading footer row
                    udpAssets.add(null);
                    int position = udpAssets.size() - 1;
                    // The insert notice is posted to the view's queue, so the adapter hears of it
                    // on a later loop pass rather than during the current call.
                    recyclerView.post(new ItemInsertedNotifier(this, position));
                    recyclerView.scrollToPosition(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The callback holds this fragment and receives the requested page.
            SdkState.getInstance()
                    .getServiceManager()
                    .getUserPlaylists(page, new UdpPlaylistCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
            removeLoadingFooter();
            adapter.loadTriggered = false;
        }
    }

    /**
     * Removes the last entry only when it is the null footer, so calling this on an empty list or
     * one without a footer changes nothing. The removal is announced by posting a DeferredNotifier
     * with that position and a count of 1.
     */
    public final void removeLoadingFooter() {
        try {
            if (udpAssets.size() < 1) return;
            int position = udpAssets.size() - 1;
            UdpAssetDTO udpAssetDto = udpAssets.get(position);
            if (udpAssetDto == null) {
                udpAssets.remove(position);
                recyclerView.post(new DeferredNotifier(this, position, 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing without a tone or an item. It shows a progress message naming the playlist,
     * then requests the playlist's detail to learn its current item count before adding the tone.
     */
    public final void onAssetSelected(final UdpAssetDTO item) {
        if (ringBackTone == null || item == null) return;
        final String processMsg =
                getString(com.vodacom.tz.R.string.add_to_udp_process_msg, item.getName());
        if (isAdded()) {
            titleTextView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);

            loadingContainer.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            // Unlike showLoading, this keeps the message line visible to show processMsg.
            loadingTextView.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.GONE);
            loadingTextView.setText(processMsg);
        }

        SdkState.getInstance()
                .getServiceManager()
                .getUdpDetail(
                        item.getId(),
                        new ResponseCallback() {
                            @Override
                            public void failure(String serviceFailureReason) {
                                // On failure, the count string carried by the list item is parsed
                                // and used instead, so the add still proceeds. Both paths skip the
                                // add if the fragment was detached in the meantime.
                                if (!isAdded()) return;
                                addSongToUdp(
                                        AddToUdpFragment.this,
                                        item,
                                        Integer.parseInt(item.getCount()));
                            }

                            @Override
                            public void success(Object responseObject) {
                                UdpDetailDTO udpDetailDto = (UdpDetailDTO) responseObject;
                                if (!isAdded()) return;
                                addSongToUdp(AddToUdpFragment.this, item, udpDetailDto.getCount());
                            }
                        });
    }

    /**
     * Builds query parameters that mark the tone as a SONG with the RINGBACK_MUSICTUNE subtype,
     * then sends AddContentToPlaylistRequest for the playlist id. AddToUdpCallback gets the
     * service, currentCount, playlist id and name, and the tone's primary image, and it reports
     * through a ResponseHandler of kind 2 that holds this fragment and the item. ringBackTone must
     * be non-null here; onAssetSelected checks that before it calls this method.
     */
    public static void addSongToUdp(
            AddToUdpFragment udpFragment, UdpAssetDTO item, final int currentCount) {
        Objects.requireNonNull(udpFragment);
        RbtContentApi mContentService = SdkState.getInstance().getServiceManager();
        String udpId = item.getId();
        String udpName = item.getName();
        String songId = udpFragment.ringBackTone.getId();
        String primaryImage = udpFragment.ringBackTone.getPrimaryImage();
        ResponseHandler handler = new ResponseHandler(udpFragment, item, 2);
        Objects.requireNonNull(mContentService);
        AddContentToUDPQueryParameters.AddContentToUDPQueryParametersBuilder builder = new AddContentToUDPQueryParameters.AddContentToUDPQueryParametersBuilder();
        builder.id = songId;
        builder.type = APIRequestParameters.EMode.SONG;
        Subtype subtype = new Subtype();
        subtype.setType(APIRequestParameters.EModeSubType.RINGBACK_MUSICTUNE);
        builder.subtype = subtype;
        AddContentToUDPQueryParameters parameters = new AddContentToUDPQueryParameters(builder);
        AddToUdpCallback callback =
                new AddToUdpCallback(
                        mContentService, currentCount, handler, udpId, udpName, primaryImage);
        Objects.requireNonNull(ApiFacade.instance);
        new AddContentToPlaylistRequest(udpId, parameters, callback).send();
    }

    /**
     * Row taps go straight to onAssetSelected; the view, position and shared elements are ignored.
     */
    public ItemCallback<UdpAssetDTO> itemListener =
            new ItemCallback<UdpAssetDTO>() {
                @Override
                public void onItemClick(View view, UdpAssetDTO item, int position, androidx.core.util.Pair<View, String>... sharedElements) {
                    onAssetSelected(item);
                }
            };
}
