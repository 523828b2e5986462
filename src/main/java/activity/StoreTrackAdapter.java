/*
 * Lists ringback tones as cards for a RecyclerView: a null entry in tracks is drawn as a loading
 * placeholder, and any other entry as a track card with art, names, a purchased marker and a
 * download count. Both holder kinds size themselves through applyItemLayout, which picks
 * fixed-width square cells when itemWidth and spanCount are set and alternating two-column margins
 * otherwise. A scroll listener asks loadMoreListener for more near the end, and a main-thread
 * EventBus subscription redraws rows whose ids arrive in a SongsRemovedEvent. Card clicks go to
 * clickListener, while the set button opens a caller-tune bottom sheet.
 */
package activity;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.crypto.ViewUtils;
import app.discover.BaseViewHolder;
import events.SongsRemovedEvent;
import listeners.DialogListener;
import callbacks.ItemCallback;
import app.listeners.LoadMoreCallback;
import app.rbt.RbtUtils;
import app.rbt.SdkState;
import app.rbt.ui.SetCallerTuneBottomSheet;

import com.vallevel.rbtsdkui.http.api_action.dtos.RecommendationDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import com.vodacom.tz.R;

import eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class StoreTrackAdapter extends RecyclerView.Adapter {
    public String title;
    public FragmentManager fragmentManager;
    /**
     * When true, applyItemLayout leaves the rows' layout params as inflated.
     */
    public boolean keepDefaultLayout = false;
    public List<RingBackToneDTO> tracks;
    public ItemCallback<RingBackToneDTO> clickListener;
    public boolean isLoading;
    /**
     * itemWidth and spanCount must both be above 0 for the fixed-width grid layout; the shorter
     * constructor leaves them at 0.
     */
    public int itemWidth;
    public Resources resources;
    public LayoutInflater inflater;
    public int spanCount = 0;
    /**
     * Only "type:album" changes binding: the album name then replaces the artist line when
     * present.
     */
    public String contentType;

    public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
        @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Upward or zero scrolls, and a missing listener, never load.
            if (dy <= 0 || StoreTrackAdapter.this.loadMoreListener == null) {
                return;
            }
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager == null) {
                return;
            }
            int totalItemCount = layoutManager.getItemCount();
            int n = 0;
            boolean lms = false;
            if (layoutManager instanceof GridLayoutManager) {
                n = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                lms = true;
            } else if (layoutManager instanceof LinearLayoutManager) {
                n = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                lms = true;
            }
            // Loads when the last visible position is within two of the end: with 20 items,
            // position 18 gives 20 <= 20 and loads, while 17 does not. isLoading stops repeat
            // calls while true.
            if (lms && !StoreTrackAdapter.this.isLoading && totalItemCount <= n + 2) {
                StoreTrackAdapter.this.loadMoreListener.onLoadMore();
                StoreTrackAdapter.this.isLoading = true;
            }
        }

    }
    public RecyclerView.OnScrollListener scrollListener = new LoadMoreScrollListener();

    public LoadMoreCallback loadMoreListener;

    public StoreTrackAdapter(String title, FragmentManager fragmentManager, List<RingBackToneDTO> tracks, int itemWidth, int spanCount, ItemCallback<RingBackToneDTO> clickListener) {
        // A null or empty title becomes "Store", which later names the set-tone sheet unless a
        // recommendation type overrides it.
        this.title = TextUtils.isEmpty(title) ? "Store" : title;
        this.fragmentManager = fragmentManager;
        this.tracks = tracks;
        this.itemWidth = itemWidth;
        this.spanCount = spanCount;
        this.clickListener = clickListener;
    }

    public StoreTrackAdapter(String title, FragmentManager fragmentManager, List<RingBackToneDTO> tracks, ItemCallback<RingBackToneDTO> clickListener) {
        this.title = TextUtils.isEmpty(title) ? "Store" : title;
        this.fragmentManager = fragmentManager;
        this.tracks = tracks;
        this.clickListener = clickListener;
    }

    public void registerEventBus() {
        // Checks first, so repeated calls register this adapter only once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        List<RingBackToneDTO> list = this.tracks;
        // A null list counts as empty, so getItemViewType and binding are never asked for a
        // position.
        return list == null ? 0 : list.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemViewType(int position) {
        // Null entries take type 0, the loading placeholder; real tracks take type 1.
        return this.tracks.get(position) != null ? 1 : 0;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((BaseViewHolder) viewHolder).bindItem(this.tracks.get(position), position);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (this.inflater == null) {
            // resources is captured from the first parent before any holder exists, and
            // applyItemLayout relies on it being set by bind time.
            Resources resources = parent.getContext().getResources();
            this.resources = resources;
            this.inflater = LayoutInflater.from(parent.getContext());
        }
        return viewType == 1 ? new TrackViewHolder(this.inflater.inflate(R.layout.layout_store_child_item, parent, false)) : new LoadingViewHolder(this.inflater.inflate(R.layout.layout_store_child_loading_item, parent, false));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SongsRemovedEvent songsUpdatedEvent) {
        List<RingBackToneDTO> list = this.tracks;
        // i counts every entry, nulls included, so it stays equal to the adapter position of each
        // match.
        int i = 0;
        if (songsUpdatedEvent == null || list == null) {
            return;
        }
        Iterator<RingBackToneDTO> iterator = list.iterator();
        while (iterator.hasNext()) {
            RingBackToneDTO dto = iterator.next();
            // Matching rows are redrawn rather than removed, so bindItem re-checks isDownloaded
            // and can hide the purchased marker.
            if (dto != null && songsUpdatedEvent.ids.contains(dto.getId())) {
                notifyItemChanged(i);
            }
            i++;
        }
    }

    public class LoadingViewHolder extends BaseViewHolder implements View.OnClickListener {
        public LinearLayout loadingLayout;
        public CardView loadingCard;

        public LoadingViewHolder(View view) {
            super(view);
        }

        @Override
        public void setupListeners() {
        }

        @Override
        public void bindViews(View view) {
            this.loadingLayout = (LinearLayout) view.findViewById(R.id.layout_store_item_child);
            this.loadingCard = (CardView) view.findViewById(R.id.card_store_item_child);
        }

        @Override
        public void loadData() {
        }

        @Override
        public void bindItem(Object obj, int i) {
            // Placeholders take the same margins and size as real cards, so a row keeps its shape
            // while loading.
            StoreTrackAdapter.applyItemLayout(StoreTrackAdapter.this, i, this.loadingLayout, this.loadingCard);
        }

        @Override
        public void onClick(View view) {
        }

    }
    public class TrackViewHolder extends BaseViewHolder implements View.OnClickListener {
        public LinearLayout layoutItem;
        public CardView cardItem;
        public AppCompatImageView previewImage;
        public AppCompatTextView artistText;
        public AppCompatTextView trackText;
        public AppCompatImageView selectedIcon;
        public AppCompatTextView setText;
        public ViewGroup downloadCountLayout;
        public AppCompatTextView downloadCountText;

        public TrackViewHolder(View view) {
            super(view);
        }

        @Override
        public void setupListeners() {
            // All three views route to this holder's onClick, which tells them apart by id.
            this.layoutItem.setOnClickListener(this);
            this.cardItem.setOnClickListener(this);
            this.setText.setOnClickListener(this);
        }

        @Override
        public void bindViews(View view) {
            this.layoutItem = (LinearLayout) view.findViewById(R.id.layout_store_item_child);
            this.cardItem = (CardView) view.findViewById(R.id.card_store_item_child);
            this.previewImage = (AppCompatImageView) view.findViewById(R.id.iv_preview_store_item_child);
            this.artistText = (AppCompatTextView) view.findViewById(R.id.tv_artist_store_item_child);
            this.trackText = (AppCompatTextView) view.findViewById(R.id.tv_track_store_item_child);
            this.selectedIcon = (AppCompatImageView) view.findViewById(R.id.iv_rbt_selected_store_item_child);
            this.setText = (AppCompatTextView) view.findViewById(R.id.tv_set_store_item_child);
            this.downloadCountLayout = (ViewGroup) view.findViewById(R.id.layout_download_count);
            this.downloadCountText = (AppCompatTextView) view.findViewById(R.id.tv_download_count);
        }

        @Override
        public void loadData() {
        }

        @Override
        public void bindItem(Object obj, int i) {
            // obj is non-null here, since only non-null entries get type 1.
            RingBackToneDTO ringBackToneDTO = (RingBackToneDTO) obj;
            boolean visible = true;
            StoreTrackAdapter.applyItemLayout(StoreTrackAdapter.this, i, this.layoutItem, this.cardItem);
            RbtUtils.loadAlbumArt(this.previewImage, ringBackToneDTO.getPrimaryImage(), 64);
            String primaryArtistName = ringBackToneDTO.getPrimaryArtistName();
            // The top line is the album name for "type:album" lists, else the primary artist, else
            // the track's name when its type equals the CHART mode value.
            String type = StoreTrackAdapter.this.contentType;
            if (type != null && type.equals("type:album") && !TextUtils.isEmpty(ringBackToneDTO.getAlbumName())) {
                primaryArtistName = ringBackToneDTO.getAlbumName();
            }
            if (TextUtils.isEmpty(primaryArtistName) && !TextUtils.isEmpty(ringBackToneDTO.getType()) && ringBackToneDTO.getType().equals(APIRequestParameters.EMode.CHART.value())) {
                primaryArtistName = ringBackToneDTO.getName();
            }
            this.artistText.setText(primaryArtistName);
            this.trackText.setText(ringBackToneDTO.getTrackName());
            if (StoreTrackAdapter.this.keepDefaultLayout) {
                this.setText.setVisibility(View.VISIBLE);
            } else {
                this.setText.setVisibility(View.VISIBLE);
            }
            // The purchased marker shows only when the service manager reports this id as
            // downloaded.
            boolean isPurchased = SdkState.getInstance().getServiceManager().isDownloaded(ringBackToneDTO.getId());
            AppCompatImageView appCompatImageView = this.selectedIcon;
            if (!isPurchased) {
                visible = false;
            }
            appCompatImageView.setVisibility(visible ? View.VISIBLE : View.GONE);
            RbtUtils.updateDownloadCount(this.downloadCountLayout, this.downloadCountText, ringBackToneDTO.getDisplayDownloadCount());
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == this.layoutItem.getId() || id == this.cardItem.getId()) {
                // getAdapterPosition is negative while the row has no position, as during removal,
                // so such clicks are ignored.
                if (StoreTrackAdapter.this.clickListener != null && getAdapterPosition() >= 0) {

                    // Passes the preview image and the clicked view paired with the name
                    // "transitionImage".
                    StoreTrackAdapter.this.clickListener.onItemClick(this.previewImage, StoreTrackAdapter.this.tracks.get(getAdapterPosition()), getAdapterPosition(), new Pair<>(view, "transitionImage"));
                }
            } else if (id == this.setText.getId() && getAdapterPosition() >= 0) {
                RingBackToneDTO ringBackToneDTO = StoreTrackAdapter.this.tracks.get(getAdapterPosition());
                String screenTitle = StoreTrackAdapter.this.title;
                int currentAlpha = ViewUtils.screenWidth;
                // Recommendation entries swap the sheet's title by chart type: recommendation and
                // daily_playlist each get a title of their own, and all others keep the adapter
                // title.
                if (ringBackToneDTO != null) {
                    if (((Object) ringBackToneDTO instanceof RecommendationDTO) && "chart_type:recommendation".equals(((RecommendationDTO) (Object) ringBackToneDTO).getChartType())) {
                        screenTitle = "Recommendation store";
                    } else if (((Object) ringBackToneDTO instanceof RecommendationDTO) && "chart_type:daily_playlist".equals(((RecommendationDTO) (Object) ringBackToneDTO).getChartType())) {
                        screenTitle = "TunesOfTheDay store";
                    }
                }
                SetCallerTuneBottomSheet setToneBottomSheet = RbtUtils.createSetToneSheet(screenTitle, StoreTrackAdapter.this.tracks.get(getAdapterPosition()));
                // Every callback of this listener is empty, so the sheet's outcome changes nothing
                // in this list.
                setToneBottomSheet.listener = new DialogListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                    }

                    @Override
                    public void onNeutral(DialogInterface dialogInterface, Object obj) {
                    }

                    @Override
                    public void onNegative(DialogInterface dialogInterface, boolean success, String str) {
                    }

                    @Override
                    public void onPositive(DialogInterface dialogInterface, boolean success, String str, Object obj) {
                    }
                };
                setToneBottomSheet.show(StoreTrackAdapter.this.fragmentManager, setToneBottomSheet.getTag());
            }
        }
    }

    public static void applyItemLayout(StoreTrackAdapter storeTrackAdapter, int position, ViewGroup viewGroup, CardView cardView) {
        int startMargin;
        // The casts require each row's params to be GridLayoutManager params and each card's to be
        // LinearLayout params, so rows must sit in a grid and the card in a LinearLayout.
        if (!storeTrackAdapter.keepDefaultLayout) {
            int dimension = (int) storeTrackAdapter.resources.getDimension(R.dimen.track_child_item_margin);
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) viewGroup.getLayoutParams();
            LinearLayout.LayoutParams cardParams = (LinearLayout.LayoutParams) cardView.getLayoutParams();
            // Fixed-width mode: with itemWidth 200 and a 16px margin, the row is 184 wide and the
            // card 184 tall, a square, with 16px end and bottom margins.
            if (storeTrackAdapter.itemWidth > 0 && storeTrackAdapter.spanCount > 0) {
                int elevation = (int) storeTrackAdapter.resources.getDimension(R.dimen.track_card_elevation);
                int childMargin = (int) storeTrackAdapter.resources.getDimension(R.dimen.track_child_margin);
                // Only the first spanCount positions get a start margin, equal to the child margin
                // minus twice the card elevation; the rest start at 0.
                if (position < storeTrackAdapter.spanCount) {
                    startMargin = childMargin - (elevation * 2);
                } else {
                    startMargin = 0;
                }
                int margin = dimension;
                layoutParams.setMargins(startMargin, 0, margin, margin);
                int width = storeTrackAdapter.itemWidth - dimension;
                layoutParams.width = width;
                cardParams.height = width;
            } else if (position % 2 == 0) {
                layoutParams.setMargins(dimension, 0, dimension / 2, dimension);
            } else {
                layoutParams.setMargins(dimension / 2, 0, dimension, dimension);
            }
            // Params are reassigned so the views take the changed margins and sizes.
            viewGroup.setLayoutParams(layoutParams);
            cardView.setLayoutParams(cardParams);
        }
    }
}
