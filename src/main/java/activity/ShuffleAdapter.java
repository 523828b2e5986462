/*
 * Recycler adapter for shuffle cards, where each non-null item becomes a shuffle row and each null
 * item a loading row. A shuffle row shows a caption with a track count, a second title line,
 * artwork loaded asynchronously, and a selected state taken from the service manager's downloaded
 * check. Clicks go to the injected item callback when there is one; otherwise the row opens a
 * set-shuffle sheet or shows a snackbar. A scroll listener asks loadMoreListener for more items
 * near the end of the list, and loadRequested blocks repeat requests until something clears it.
 */
package activity;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.BaseItemAdapter;
import app.discover.BaseViewHolder;
import app.events.ShuffleEvent;
import listeners.DialogListener;
import callbacks.ItemCallback;
import app.listeners.LoadMoreCallback;
import app.rbt.RbtUtils;
import app.rbt.SdkState;
import app.rbt.ui.SetShuffleSheet;
import app.ui.BaseActivity;

import com.vallevel.rbtsdkui.activities.HomeActivity;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.udp.UdpAssetDTO;
import com.vodacom.tz.R;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShuffleAdapter extends BaseItemAdapter {

    /**
     * Set right after a load-more request so further scrolling does not fire again; nothing in
     * this class resets it, so loading resumes only once it is cleared from outside.
     */
    public boolean loadRequested;
    /**
     * When null, the scroll listener never asks for more items.
     */
    public LoadMoreCallback loadMoreListener;

    /**
     * Used only to show the set-shuffle sheet from a row click.
     */
    public androidx.fragment.app.FragmentManager fragmentManager;

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Requests fire only on downward scrolls (dy > 0) and only when a load-more listener
            // is set.
            if (dy > 0 && null != loadMoreListener) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

                // A recycler with no layout manager yet skips the check.
                if (null == layoutManager) return;

                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = 0;

                boolean flag = false;

                // GridLayoutManager is tested first because it is itself a LinearLayoutManager;
                // grids use the last partly visible position, plain linear layouts the last
                // completely visible one, and any other manager leaves flag false so loading never
                // starts.
                if (layoutManager instanceof GridLayoutManager) {
                    lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    flag = true;
                } else if (layoutManager instanceof LinearLayoutManager) {
                    lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                    flag = true;
                }

                //End has been reached
                if (flag && !loadRequested && totalItemCount <= (lastVisibleItem + 2)) {
                    loadMoreListener.onLoadMore();
                    loadRequested = true;
                }
            }
        }
    };

    /**
     * items may hold null entries, which render as loading rows; a non-null callback takes over
     * all row clicks.
     */
    public ShuffleAdapter(androidx.fragment.app.FragmentManager fragmentManager, List items, ItemCallback callback) {
        super(items, callback);
        this.fragmentManager = fragmentManager;
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // View type 1 comes from a non-null item and gets a shuffle row; type 0, from a null item,
        // gets the loading row.
        switch (viewType) {
            case 1:
                return new ShuffleHolder(inflater.inflate(R.layout.layout_shuffle_item, parent, false));
            default:
                return new LoadingHolder(inflater.inflate(R.layout.layout_progress_loading_item, parent, false));
        }
    }

    @Override
    public void bindViewHolder(BaseViewHolder holder, int position) {
        // The item may be null here, which only the loading row's empty bindItem receives.
        holder.bindItem(items.get(position), position);
    }

    // Appends the item count to the caption, shortening long captions first.
    public final String formatCaption(String caption, int count) {
        // An empty caption or a count of zero or less returns the caption unchanged.
        if (!TextUtils.isEmpty(caption) && count > 0) {
            String c = context.getString(count > 1 ? R.string.shuffle_counts_caption : R.string.shuffle_count_caption, count);

            // Captions over 18 characters keep their first 17 plus "...", so a 25-character
            // caption becomes 20 characters before the space and count text; counts above 1 use
            // the plural string.
            caption = StringAppender.concat3(new StringBuilder(), caption.length() > 18 ? caption.substring(0, 17) + "..." : caption, " ", c);
        }

        return caption;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) != null ? 1 : 0;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow((BaseViewHolder) holder);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessage(final ShuffleEvent event) {
    }

    /**
     * Row for one shuffle card, holding either a RingBackToneDTO or a UdpAssetDTO; the row itself
     * is the click listener for its container, set label and option button.
     */
    public class ShuffleHolder extends BaseViewHolder<Object> implements View.OnClickListener {

        public LinearLayout trackContainer;
        public AppCompatImageView previewImage;
        public AppCompatImageView discImage;
        public AppCompatTextView moodTitle;
        public AppCompatTextView trackTitle;
        public AppCompatTextView setLabel;
        public AppCompatImageButton optionButton;
        public AppCompatImageView selectedIcon;

        public ShuffleHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindViews(View itemView) {
            trackContainer = itemView.findViewById(R.id.layout_music_shuffle_item_child);
            previewImage = itemView.findViewById(R.id.iv_preview_music_shuffle_item_child);
            discImage = itemView.findViewById(R.id.iv_preview_disc_music_shuffle_item_child);
            moodTitle = itemView.findViewById(R.id.tv_mood_title_music_shuffle_item_child);
            trackTitle = itemView.findViewById(R.id.tv_track_title_music_shuffle_item_child);
            setLabel = itemView.findViewById(R.id.tv_set_music_shuffle_item_child);
            optionButton = itemView.findViewById(R.id.ib_option_shuffle_item_child);
            selectedIcon = itemView.findViewById(R.id.iv_rbt_selected_music_shuffle_item_child);
        }

        @Override
        public void bindItem(Object item, int position) {
            // For RBT cards the caption count is the size of the nested item list, or 0 when that
            // list is null.
            if (item instanceof RingBackToneDTO) {
                RingBackToneDTO dto = (RingBackToneDTO) item;

                moodTitle.setText(formatCaption(dto.getCaption(), dto.getItems() != null ? dto.getItems().size() : 0));
                trackTitle.setText(dto.getAlbumName());
                updateActions(true, dto.getId());

                RbtUtils.loadImageWithListener(previewImage, dto.getPrimaryImage(), 32, new ArtworkCallback(this));
            } else if (item instanceof UdpAssetDTO) {
                UdpAssetDTO dto = (UdpAssetDTO) item;

                String name = dto.getName();
                String count = dto.getCount();
                // UDP counts arrive as strings and are parsed only when both name and count are
                // non-empty, otherwise the bare name is shown; a non-numeric count makes
                // Integer.parseInt throw during binding.
                moodTitle.setText(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(count) ? formatCaption(name, Integer.parseInt(count)) : name);
                trackTitle.setText(dto.getName());
                updateActions(false, dto.getId());

                // PagedArtworkCallback gets this holder, so only its bitmap role is used here.
                RbtUtils.loadImageWithListener(previewImage, dto.getExtra_info(), 64, new PagedArtworkCallback(this));
            }
        }

        /**
         * With an empty id nothing changes, so the views keep whatever state an earlier binding of
         * this recycled holder left.
         */
        public final void updateActions(boolean isRBT, String id) {
            if (TextUtils.isEmpty(id))
                return;

            boolean isSelected = SdkState.getInstance().getServiceManager().isDownloaded(id);

            // The option button shows only for UDP cards that are not downloaded; the selected
            // icon follows the downloaded state alone.
            optionButton.setVisibility(isRBT || isSelected ? View.GONE : View.VISIBLE);
            selectedIcon.setVisibility(isSelected ? View.VISIBLE : View.GONE);

            // RBT cards stay clickable even when downloaded, while a downloaded UDP card drops all
            // three listeners and disables the set label, so its clicks do nothing.
            if ((isRBT || !isSelected)) {
                trackContainer.setOnClickListener(this);
                setLabel.setOnClickListener(this);
                optionButton.setOnClickListener(this);
                setLabel.setEnabled(true);
            } else {
                trackContainer.setOnClickListener(null);
                setLabel.setOnClickListener(null);
                optionButton.setOnClickListener(null);
                setLabel.setEnabled(false);
            }
        }

        @Override
        public void setupListeners() {

        }

        @Override
        public void loadData() {

        }

        @Override
        public void onClick(View view) {
            // A negative position, as while the row is being removed, ends the click.
            if (getAdapterPosition() < 0) return;

            // An injected callback receives every click on any of the three views and skips the
            // built-in handling below.
            if (null != callback) {
                callback.onItemClick(view, items.get(getAdapterPosition()), getAdapterPosition());
                return;
            }

            int id = view.getId();
            Object item = items.get(getAdapterPosition());

            if (null == item) return;

            // Both the row container and the set label lead to the set-shuffle sheet.
            if (id == R.id.tv_set_music_shuffle_item_child || id == R.id.layout_music_shuffle_item_child) {
                SetShuffleSheet dialogFragment = null;

                if (item instanceof RingBackToneDTO) {
                    RingBackToneDTO dto = (RingBackToneDTO) item;

                    // An RBT card opens the sheet only when it has nested items; a null or empty
                    // list leaves dialogFragment null and ends in the generic error snackbar.
                    if (null != dto.getItems() && dto.getItems().size() > 0) {
                        dialogFragment = RbtUtils.createDialog("Shuffle card", dto);
                    }
                } else if (item instanceof UdpAssetDTO) {
                    UdpAssetDTO dto = (UdpAssetDTO) item;
                    // A missing count is read as 0; a count of zero or less shows a snackbar whose
                    // action, code 0, opens the store screen instead of a sheet.
                    int count = TextUtils.isEmpty(dto.getCount()) ? 0 : Integer.parseInt(dto.getCount());

                    if (count > 0) {
                        dialogFragment = SetShuffleSheet.newInstance("Shuffle card", dto.convert(), false, false);
                    } else {
                        ((BaseActivity) context).showSnackbarAction(context.getString(R.string.error_msg_set_shuffle_count), context.getString(R.string.shuffle_add_label), new ActionClickListener(((BaseActivity) context), 0));
                        return;
                    }
                }

                if (null != dialogFragment) {
                    // When the user made a choice, both the positive and negative answers open the
                    // home screen through openActivityChecked with both flags true, after checking
                    // that context is still set.
                    dialogFragment.listener = new DialogListener() {
                        @Override
                        public void onNegative(DialogInterface dialog, boolean userChoice, String tag) {
                            if (userChoice) {
                                if (null != context) {
                                    ((BaseActivity) context).openActivityChecked(HomeActivity.class, null, true, true);
                                }
                            }
                        }

                        @Override
                        public void onPositive(DialogInterface dialog, boolean userChoice, String tag, Object data) {
                            if (userChoice) {
                                if (null != context) {
                                    ((BaseActivity) context).openActivityChecked(HomeActivity.class, null, true, true);
                                }
                            }
                        }

                        @Override
                        public void onShow(DialogInterface dialog) {

                        }

                        @Override
                        public void onNeutral(DialogInterface dialog, Object data) {

                        }
                    };

                    // The sheet is shown under its own tag on the stored fragment manager.
                    dialogFragment.show(fragmentManager, dialogFragment.getTag());
                } else {
                    ((BaseActivity) context).showSnackbarMessage(context.getString(R.string.something_went_wrong));
                }
            } else if (id == R.id.ib_option_shuffle_item_child) {
                // The option button branch acts only on UDP cards and returns at once if the card
                // is already downloaded.
                if (item instanceof UdpAssetDTO) {
                    UdpAssetDTO dto = (UdpAssetDTO) item;

                    if (SdkState.getInstance().getServiceManager().isDownloaded(dto.getId()))
                        return;

                    int count = TextUtils.isEmpty(dto.getCount()) ? 0 : Integer.parseInt(dto.getCount());
                }
            }
        }
    }

    /**
     * Placeholder row for null items; every hook is empty, so it only displays the progress layout
     * and ignores clicks.
     */
    public class LoadingHolder extends BaseViewHolder implements View.OnClickListener {

        public LoadingHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindViews(View itemView) {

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

        @Override
        public void onClick(View view) {

        }
    }
}
