/*
 * RecyclerView adapter for a paged list of ring-back tones with a preview button per row, where a
 * null entry marks the loading row. Each bind wires the row's click targets. ItemClickListener
 * stops or restarts the preview through the PlaybackManager shared via getPlayerManager, and
 * RingtonePlayerListener drives a row's play button from player events. Paging uses the same
 * pattern: the caller adds scrollListener, and loadingMore blocks repeat onLoadMore calls until
 * cleared from outside.
 */
package activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.discover.BaseViewHolder;

import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.util.AppConstant;
import com.vodacom.tz.R;

import java.util.List;

import callbacks.ItemCallback;
import app.listeners.LoadMoreCallback;
import player.PlaybackManager;

public class RingtoneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the views for one tone row; every lookup happens once, in the constructor.
     */
    public class RingtoneViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView setNameText;
        public AppCompatImageButton playButton;
        public ContentLoadingProgressBar progressBar;
        public RelativeLayout parentLayout;

        public View divider;
        /**
         * Tracks the row's last known player status; showStopped resets it to stop.
         */
        private AppConstant.PlayerStatus state = AppConstant.PlayerStatus.stop;

        public RingtoneViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.name_tune_info_text);
            divider = view.findViewById(R.id.nametune_divider);
            setNameText = view.findViewById(R.id.tv_set_name_tune);
            parentLayout = view.findViewById(R.id.name_tune_parent_layout);
            RelativeLayout titleLayout = view.findViewById(R.id.nametune_item_layout);
            playButton = view.findViewById(R.id.ib_profile_tune_play);
            progressBar = view.findViewById(R.id.ib_profile_tune_progress);
        }


        /**
         * Returns the row to its idle look, with the spinner hidden and the play icon shown.
         * RingtonePlayerListener calls it on release, error and completion.
         */
        public void showStopped() {
            state = AppConstant.PlayerStatus.stop;
            progressBar.setVisibility(View.GONE);
            playButton.setVisibility(View.VISIBLE);
            playButton.setImageResource(R.drawable.ic_play_accent_10dp);
        }
    }

    public Context context;
    public List<RingBackToneDTO> items;
    public LayoutInflater inflater;
    public int layoutResId;

    /**
     * -1 means no row is selected. ItemClickListener compares it with the tapped position, so
     * tapping the playing row again only stops playback.
     */
    public int selectedPosition = -1; // Keep track of selected position

    public LoadMoreCallback loadMoreListener;
    /**
     * Set by scrollListener right after calling onLoadMore; nothing in this adapter clears it.
     */
    public boolean loadingMore;

    /**
     * Read through getPlayerManager, which fills it from PlaybackManager.getInstance on first use.
     */
    public PlaybackManager playerManager;

    public ItemCallback<RingBackToneDTO> itemClickListener;

    public RingtoneAdapter(Context context,
                           List<RingBackToneDTO> items,
                           int layoutResId,
                           ItemCallback<RingBackToneDTO> itemClickListener) {
        this.context = context;
        this.items = items;
        this.layoutResId = layoutResId;
        this.itemClickListener = itemClickListener;
        // The inflater comes from the constructor's context, not from the parent passed to
        // onCreateViewHolder.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // Scroll listener can be added to the RecyclerView that uses this adapter to implement load more
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Paging needs a downward scroll and a registered loadMoreListener; without a
            // listener, scrolling never pages.
            if (dy > 0 && loadMoreListener != null) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

                if (layoutManager != null) {
                    int totalItemCount = layoutManager.getItemCount();
                    boolean hasLastVisibleItemPosition = false;
                    int lastVisibleItemPosition = 0;

                    // GridLayoutManager is tested first because it is a subclass of
                    // LinearLayoutManager. Grids use the last partly visible item and lists the
                    // last fully visible one.
                    if (layoutManager instanceof GridLayoutManager) {
                        lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                        hasLastVisibleItemPosition = true;
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                        hasLastVisibleItemPosition = true;
                    }

                    if (hasLastVisibleItemPosition && !loadingMore) {
                        // Example: with 30 items, a last visible position of 28 gives 30 <= 30 and
                        // loads; 27 gives 30 <= 29 and does nothing.
                        if (totalItemCount <= (lastVisibleItemPosition + 2)) {
                            loadMoreListener.onLoadMore();
                            loadingMore = true;
                        }
                    }
                }
            }
        }
    };

    public final PlaybackManager getPlayerManager() {
        if (playerManager == null) {
            playerManager = PlaybackManager.getInstance();
        }
        return playerManager;
    }

    @Override
    public int getItemCount() {
        // items must be non-null here, unlike ProfileTuneAdapter, which treats a null list as
        // empty.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries get type 0 and become the loading row; onCreateViewHolder and
        // onBindViewHolder branch on the same values.
        return items.get(position) != null ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            final RingtoneViewHolder viewHolder = (RingtoneViewHolder) holder;
            final RingBackToneDTO dto = items.get(position);

            if (dto != null) {
                // Listeners are created on every bind and capture this position and dto, replacing
                // whatever a recycled holder held before.
                viewHolder.parentLayout.setOnClickListener(new RingBackToneClickListener(this, dto, position));

                viewHolder.setNameText.setOnClickListener(new ItemClickListener3(this, dto, position));


                viewHolder.titleView.setText(dto.getCaption());

                // Only the final row hides its divider; with 10 items, that is position 9.
                if (position == items.size() - 1) {
                    viewHolder.divider.setVisibility(View.GONE);
                } else {
                    viewHolder.divider.setVisibility(View.VISIBLE);
                }

                // Set up play button
                viewHolder.playButton.setOnClickListener(new ItemClickListener(this, position, viewHolder));


            }
        } else {
            // Loading rows need no data; the cast only confirms the holder type.
            ProgressViewHolder viewHolder = (ProgressViewHolder) holder;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            // Tone rows use the caller's layout, while the loading row always uses the shared
            // progress layout.
            return new RingtoneViewHolder(inflater.inflate(layoutResId, parent, false));
        } else {
            return new ProgressViewHolder(inflater.inflate(R.layout.layout_progress_loading_item, parent, false));
        }
    }

    /**
     * Empty holder for the loading row at the end of the list.
     */
    public class ProgressViewHolder extends BaseViewHolder {

        public ProgressViewHolder(View inflate) {
            super(inflate);
        }

        @Override
        public void bindViews(View v) {

        }

        @Override
        public void bindItem(Object item, int position) {

        }

        @Override
        public void setupListeners() {

        }

        @Override
        public void loadData() {

        }
    }
}
