/*
 * RingBackToneAdapter is a RecyclerView adapter for ring-back tones: non-null items get a
 * TrackViewHolder and null items get a loading placeholder row. Tapping the play area, or the card
 * outside pick mode, goes to schedulePlay, which releases the shared PlaybackManager and posts a
 * PreviewStartTask; PreviewPlayerListener then drives the row's icons. The delete button releases
 * the player, shows a progress dialog and sends a RemoveFromPlaylistRequest whose ListenerBinding
 * callback removes the item. scrollListener calls loadMoreListener near the end of the list, and
 * loadRequested limits it to one call while set.
 */
package activity;

import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.BaseItemAdapter;
import app.auth.ApiFacade;
import dialog.TranslucentProgressDialog;
import callbacks.ItemCallback;
import app.listeners.LoadMoreCallback;
import player.PlaybackManager;
import app.rbt.RbtUtils;
import app.rbt.SdkState;
import apirequest.RemoveFromPlaylistRequest;
import app.api.ResponseCallbackAdapter;
import app.api.RbtContentApi;
import app.discover.BaseViewHolder;

import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.util.AppConstant;
import com.vodacom.tz.R;

import java.util.List;

public class RingBackToneAdapter extends BaseItemAdapter<BaseViewHolder, RingBackToneDTO> {
    /**
     * Filled lazily by getPlayer; PreviewPlayerListener reads it directly and tolerates null.
     */
    public PlaybackManager mediaPlayer;
    /**
     * When it equals "type:album", rows show the album name instead of the artist.
     */
    public String contentType = null;
    public String userId;
    public Dialog progressDialog;
    public String subscriberKey;
    /**
     * deletable shows the delete button; pickMode turns card taps into item callbacks instead of
     * previews.
     */
    public boolean deletable, pickMode;
    /**
     * -1 until a preview has been started; PreviewStartTask updates it.
     */
    public int playingPosition = -1;

    public boolean loadRequested;
    public LoadMoreCallback loadMoreListener;
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Upward scrolls (dy < 0) and zero-distance scrolls (dy == 0) never trigger loading.
            if (dy <= 0 || loadMoreListener == null) {
                return; // Only downward scrolls with a listener
            }
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager == null) {
                return; // No layout manager
            }
            int itemCount = layoutManager.getItemCount();
            boolean validLayoutManager = false;
            int lastPosition = 0;

            // Grid is tested first because GridLayoutManager extends LinearLayoutManager. Grids
            // use the last visible item, lists the last completely visible one, and any other
            // manager never loads.
            if (layoutManager instanceof GridLayoutManager) {
                validLayoutManager = true;
                lastPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
            } else if (layoutManager instanceof LinearLayoutManager) {
                validLayoutManager = true;
                lastPosition = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
            }

            // Example: with 20 items and last position 18, 20 <= 20 so it fires; at position 17 it
            // waits.
            if (validLayoutManager && !loadRequested && itemCount <= lastPosition + 2) {
                loadMoreListener.onLoadMore();
                loadRequested = true;
            }
        }
    };
    /**
     * items and callback are handed to the base adapter; the fragment manager argument is not
     * stored.
     */
    public RingBackToneAdapter(String userId, androidx.fragment.app.FragmentManager fragment, String subscriberKey, List<RingBackToneDTO> items, boolean deletable, boolean pickMode, ItemCallback<RingBackToneDTO> callback) {
        super(items, callback);
        this.userId = userId;
        this.subscriberKey = subscriberKey;
        this.deletable = deletable;
        this.pickMode = pickMode;
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Type 1 gets a track row; any other type gets the loading row.
        switch (viewType) {
            case 1:
                return new TrackViewHolder(inflater.inflate(R.layout.layout_horizon_music_child_item, parent, false));
            default:
                return new LoadingViewHolder(inflater.inflate(R.layout.layout_horizon_music_child_loading_item, parent, false));
        }
    }

    @Override
    public void bindViewHolder(BaseViewHolder holder, int position) {
        RingBackToneDTO item = items.get(position);
        holder.bindItem(item, position);
    }

    /**
     * Replaces the params with WRAP_CONTENT in both directions and a right margin only.
     * getDimension returns pixels as a float, truncated here. A null layout is left untouched.
     */
    public static void applyHorizontalMargin(RingBackToneAdapter adapter, ViewGroup layout) {
        if (layout != null) {
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            );
            int horizontalPadding = (int) adapter.context.getResources().getDimension(R.dimen.horizontal_music_item_half_padding);
            linearLayoutParams.setMargins(0, 0, horizontalPadding, 0);
            layout.setLayoutParams(linearLayoutParams);
        }
    }

    /**
     * Caches the PlaybackManager singleton on first use.
     */
    public final PlaybackManager getPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = PlaybackManager.getInstance();
        }
        return mediaPlayer;
    }

    // Stops the current preview; tapping the playing item only stops it.
    public final void schedulePlay(final int position, TrackViewHolder holder) {
        // Example: tapping row 3 while row 3 plays releases the player and returns. Tapping row 5
        // while row 3 plays releases it and starts row 5 after 200 ms. When nothing plays, release
        // errors are swallowed and the start is posted with no delay.
        long delay = 0;
        if (getPlayer().isPlaying()) {
            getPlayer().release();
            if (playingPosition == position) {
                return;
            }
            delay = 200;
        } else {
            try {
                getPlayer().release();
            } catch (Exception ignored) {
            }
        }
        // new Handler() binds to the calling thread's looper, here the click's thread.
        new Handler().postDelayed(new PreviewStartTask(this, position, holder), delay);
    }

    @Override
    public int getItemViewType(int position) {
        // null entries render as loading rows.
        return (items.get(position) != null) ? 1 : 0;
    }

    public class TrackViewHolder extends BaseViewHolder implements View.OnClickListener, View.OnLongClickListener {
        // Outer adapter, reachable from the player callbacks
        public final RingBackToneAdapter adapter = RingBackToneAdapter.this;
        public LinearLayout itemLayout;
        public CardView cardView;
        public AppCompatImageView previewImage; // ringback tone
        public AppCompatTextView artistText, trackText;
        public AppCompatImageView playIcon;
        public ContentLoadingProgressBar progressBar;
        public ViewGroup playLayout, deleteLayout, downloadCountLayout;
        public AppCompatImageView selectedIcon;
        public AppCompatTextView downloadCountText;
        public AppConstant.PlayerStatus playerStatus = AppConstant.PlayerStatus.stop;

        public TrackViewHolder(View v) {
            super(v);
        }

        @Override
        public void loadData() {

        }

        @Override
        public void bindViews(View v) {
            itemLayout = v.findViewById(R.id.layout_horizontal_music_item_child);
            cardView = v.findViewById(R.id.card_horizontal_music_item_child);
            previewImage = v.findViewById(R.id.iv_preview_horizontal_music_item_child);
            artistText = v.findViewById(R.id.tv_artist_horizontal_music_item_child);
            trackText = v.findViewById(R.id.tv_track_horizontal_music_item_child);
            playIcon = v.findViewById(R.id.iv_play_horizontal_music_child_item);
            progressBar = v.findViewById(R.id.progress_play_horizontal_music_child_item);
            playLayout = v.findViewById(R.id.layout_play_horizontal_music_child_item);
            deleteLayout = v.findViewById(R.id.layout_delete_horizontal_music_child_item);
            selectedIcon = v.findViewById(R.id.iv_rbt_selected_horizontal_music_item_child);
            downloadCountLayout = v.findViewById(R.id.layout_download_count);
            downloadCountText = v.findViewById(R.id.tv_download_count);
        }

        @Override
        public void setupListeners() {
            cardView.setOnClickListener(this);
            cardView.setOnLongClickListener(this);
            playLayout.setOnClickListener(this);
            // Visibility is set for every holder, but the click listener is attached only when
            // deletable.
            deleteLayout.setVisibility(deletable ? View.VISIBLE : View.GONE);
            if (deletable) {
                deleteLayout.setOnClickListener(this);
            }
        }

        @Override
        public void bindItem(Object item, int position) {
            RingBackToneDTO ringBackToneDTO = (RingBackToneDTO) item;
            applyHorizontalMargin(RingBackToneAdapter.this, itemLayout);
            // playerStatus persists in the recycled holder: ordinal 0 shows the spinner, ordinal 1
            // the pause icon, any other the play icon.
            int ordinal = playerStatus.ordinal();
            if (ordinal == 0) {
                playerStatus = AppConstant.PlayerStatus.loading;
                progressBar.setVisibility(View.VISIBLE);
                playIcon.setVisibility(View.GONE);
            } else if (ordinal == 1) {
                showPlaying();
            } else {
                showStopped();
            }
            RbtUtils.loadAlbumArt(previewImage, ringBackToneDTO.getPrimaryImage(), 32);
            // Album name only for album content that has a non-empty album name; otherwise the
            // primary artist.
            if (contentType != null && contentType.equals("type:album") && !TextUtils.isEmpty(ringBackToneDTO.getAlbumName())) {
                artistText.setText(ringBackToneDTO.getAlbumName());
            } else {
                artistText.setText(ringBackToneDTO.getPrimaryArtistName());
            }
            trackText.setText(ringBackToneDTO.getTrackName());
            // The selected mark shows only for tones the service manager reports as downloaded.
            selectedIcon.setVisibility((!SdkState.getInstance().getServiceManager().isDownloaded(ringBackToneDTO.getId())) ? View.GONE : View.VISIBLE);
            RbtUtils.updateDownloadCount(downloadCountLayout, downloadCountText, ringBackToneDTO.getDisplayDownloadCount());
        }
        public void showPlaying() {
            playerStatus = AppConstant.PlayerStatus.playing;
            progressBar.setVisibility(View.GONE);
            playIcon.setVisibility(View.VISIBLE);
            playIcon.setImageResource(R.drawable.ic_pause_accent_12dp);
        }

        public void showStopped() {
            playerStatus = AppConstant.PlayerStatus.stop;
            progressBar.setVisibility(View.GONE);
            playIcon.setVisibility(View.VISIBLE);
            playIcon.setImageResource(R.drawable.ic_play_accent_12dp);
        }

        @Override
        public void onClick(View v) {
            // A negative position means the holder is not bound to an item, so the click is
            // ignored.
            if (getAdapterPosition() < 0) {
                return;
            }
            int viewId = v.getId();
            if (viewId == cardView.getId()) {
                // In pick mode with no callback, a card tap does nothing.
                if (pickMode && callback != null) {
                    callback.onItemClick(previewImage, items.get(getAdapterPosition()), getAdapterPosition());
                } else if (!pickMode) {
                    schedulePlay(getAdapterPosition(), this);
                }
            } else if (viewId == playLayout.getId()) {
                schedulePlay(getAdapterPosition(), this);
            } else if (viewId == deleteLayout.getId()) {
                // Stops any preview before deleting; release errors are swallowed only when
                // nothing was playing.
                if (getPlayer().isPlaying()) {
                    getPlayer().release();
                } else {
                    try {
                        getPlayer().release();
                    } catch (Exception ignored) {
                    }
                }
                int position = getAdapterPosition();
                RingBackToneDTO dto = items.get(position);
                // Deletion needs a non-empty subscriberKey and a non-null item; otherwise nothing
                // is sent.
                if (!TextUtils.isEmpty(subscriberKey) && dto != null) {
                    // The dialog is created once and reused for later deletions.
                    if (progressDialog == null) {
                        if (context != null) {
                            progressDialog = new TranslucentProgressDialog(context);
                            progressDialog.setCancelable(false);
                            progressDialog.setCanceledOnTouchOutside(false);
                        }
                    }
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                    RbtContentApi serviceManager = SdkState.getInstance().getServiceManager();
                    // The binding carries this adapter and this DTO, so a successful response
                    // removes exactly this item.
                    ResponseCallbackAdapter serviceCallback = new ResponseCallbackAdapter(serviceManager, new ListenerBinding(RingBackToneAdapter.this, dto), 0);
                    ApiFacade.getInstance();
                    new RemoveFromPlaylistRequest(subscriberKey, dto.getId(), serviceCallback).execute();
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            int viewId = v.getId();
            // A long press on the card reports the item whether or not pickMode is set, and
            // consumes the event.
            if (viewId == cardView.getId() && callback != null && getAdapterPosition() >= 0) {
                callback.onItemClick(previewImage, items.get(getAdapterPosition()), getAdapterPosition());
                return true;
            }
            return false;
        }
    }

    /**
     * Placeholder row for null items; it only gets the shared margin and has no listeners.
     */
    public class LoadingViewHolder extends BaseViewHolder implements View.OnClickListener {
        public LinearLayout itemLayout;

        public LoadingViewHolder(View v) {
            super(v);
        }

        @Override
        public void loadData() {

        }

        @Override
        public void bindViews(View v) {
            itemLayout = v.findViewById(R.id.layout_horizontal_music_item_child);
        }

        @Override
        public void setupListeners() {

        }

        @Override
        public void bindItem(Object object, int position) {
            applyHorizontalMargin(RingBackToneAdapter.this, itemLayout);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
