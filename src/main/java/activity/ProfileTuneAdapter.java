/*
 * RecyclerView adapter for a paged list of profile tunes, where a null entry in profileTuneList
 * becomes a loading row. Tune rows show a name, caption or chart name plus album art, and forward
 * taps on the row or its set button to itemClickListener. The caller must add scrollListener to
 * the RecyclerView. When a downward scroll nears the end, it calls loadMoreListener and sets
 * loadingMore, which blocks further calls until something outside clears it.
 */
package activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.discover.BaseViewHolder;
import app.rbt.RbtUtils;

import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vodacom.tz.R;

import java.util.List;

import callbacks.ItemCallback;
import app.listeners.LoadMoreCallback;

public class ProfileTuneAdapter extends RecyclerView.Adapter {

    /**
     * Created lazily from the first parent's context in onCreateViewHolder and reused for every
     * later row.
     */
    public LayoutInflater inflater;
    public List<RingBackToneDTO> profileTuneList;

    public LoadMoreCallback loadMoreListener;
    public ItemCallback<RingBackToneDTO> itemClickListener;

    /**
     * Guards against repeated onLoadMore calls while a page is loading; only scrollListener sets
     * it, and nothing in this adapter sets it back to false.
     */
    public boolean loadingMore;

    public class ProfileTuneViewHolder extends BaseViewHolder implements View.OnClickListener {
        public AppCompatImageView imageView;
        public TextView infoText;
        public AppCompatTextView setButton;
        public ViewGroup rootLayout;

        public ProfileTuneViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindViews(View v) {
            rootLayout = v.findViewById(R.id.rl_root_profile_tune);
            TextView infoTextTop = v.findViewById(R.id.profile_tune_info1);
            infoText = v.findViewById(R.id.profile_tune_info2);
            imageView = v.findViewById(R.id.iv_profile_tune);
            setButton = v.findViewById(R.id.tv_set_profile_tune);

            // The row and the set button share this holder as click listener, so onClick receives
            // the tapped view and the receiver can tell the two apart by id.
            rootLayout.setOnClickListener(this);
            setButton.setOnClickListener(this);
        }

        @Override
        public void bindItem(Object item, int position) {
            RingBackToneDTO dto = (RingBackToneDTO) item;
            // Text falls back in order: name if non-empty, then caption if non-empty, else chart
            // name, which may itself be null or empty.
            if (dto.getName() != null && !dto.getName().isEmpty()) {
                infoText.setText(dto.getName());
            } else if (dto.getCaption() != null && !dto.getCaption().isEmpty()) {
                infoText.setText(dto.getCaption());
            } else {
                infoText.setText(dto.getChartName());
            }

            RbtUtils.loadAlbumArt(imageView, dto.getPrimaryImage(), 32);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // A negative adapter position means the holder is no longer tied to a row, so the
                // click is ignored.
                int pos = getAdapterPosition();
                if (pos >= 0) {
                    itemClickListener.onItemClick(v, profileTuneList.get(pos), pos);
                }
            }
        }

        @Override
        public void setupListeners() {

        }

        @Override
        public void loadData() {

        }
    }

    /**
     * Placeholder for the loading row; it binds nothing and has no listeners.
     */
    public class LoadingViewHolder extends BaseViewHolder {

        public LoadingViewHolder(View inflate) {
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

    public ProfileTuneAdapter(List<RingBackToneDTO> profileTuneList, ItemCallback<RingBackToneDTO> itemClickListener) {
        this.profileTuneList = profileTuneList;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return profileTuneList == null ? 0 : profileTuneList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is a tune row and type 0, used for a null entry, is the loading row;
        // onCreateViewHolder branches on these same values.
        return profileTuneList.get(position) != null ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder vh = (BaseViewHolder) holder;
        // Loading rows receive null here, which their empty bindItem ignores.
        vh.bindItem(profileTuneList.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (inflater == null) {
            parent.getContext();
            inflater = LayoutInflater.from(parent.getContext());
        }

        if (viewType == 1) {
            return new ProfileTuneViewHolder(inflater.inflate(R.layout.layout_profile_tune_item, parent, false));
        } else {
            return new LoadingViewHolder(inflater.inflate(R.layout.layout_progress_loading_item, parent, false));
        }
    }

    /**
     * The adapter never attaches this listener itself; the caller adds it to the RecyclerView.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Only downward scrolls (positive dy) can trigger paging.
            if (dy > 0) {
                // Scroll Down
                if (loadMoreListener != null) {

                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

                    if (layoutManager != null) {

                        int totalItemCount = layoutManager.getItemCount();
                        boolean hasLastVisibleItemPosition = false;
                        int lastVisibleItemPosition = 0;

                        // GridLayoutManager is tested first because it is a subclass of
                        // LinearLayoutManager. Grids use the last partly visible item, lists use
                        // the last fully visible one, and any other layout manager never pages.
                        if (layoutManager instanceof GridLayoutManager) {
                            lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                            hasLastVisibleItemPosition = true;
                        } else if (layoutManager instanceof LinearLayoutManager) {
                            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                            hasLastVisibleItemPosition = true;
                        }

                        if (hasLastVisibleItemPosition && !loadingMore) {
                            // Paging fires when at most one item lies past the last visible one.
                            // With 20 items, a last visible position of 18 gives 20 <= 20 and
                            // loads, while 17 gives 20 <= 19 and waits.
                            if (totalItemCount <= (lastVisibleItemPosition + 2)) {
                                loadMoreListener.onLoadMore();
                                loadingMore = true;
                            }
                        }
                    }
                }
            }
        }
    };
}
