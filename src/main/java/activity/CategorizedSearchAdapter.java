/*
 * Shows search results grouped by category, each row holding a category title, a "more" link and a
 * horizontal list of ring-back tones fed to a RingBackToneAdapter. When a row is bound, the holder
 * records its category, builds a fresh inner adapter from the category's items and wires both the
 * "more" link and inner-item clicks to the adapter's callback, which receives the category rather
 * than a single tone. The row title comes from the category type through getCategoryTitle.
 */
package activity;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.BaseItemAdapter;
import app.discover.BaseViewHolder;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.search.CategoricalSearchItemDTO;
import com.vodacom.tz.R;
import callbacks.ItemCallback;

import java.util.List;

public class CategorizedSearchAdapter extends BaseItemAdapter<BaseViewHolder<CategoricalSearchItemDTO>, CategoricalSearchItemDTO> {
    /**
     * Passed on to every inner RingBackToneAdapter that bindItem creates.
     */
    public androidx.fragment.app.FragmentManager fragment;

    public CategorizedSearchAdapter(androidx.fragment.app.FragmentManager fragment, List<CategoricalSearchItemDTO> items, ItemCallback<CategoricalSearchItemDTO> callback) {
        super(items, callback);
        this.fragment = fragment;
    }

    @Override
    public BaseViewHolder<CategoricalSearchItemDTO> createItemViewHolder(ViewGroup parent, int viewType) {
        return new CategorizedSearchAdapter.CategoryViewHolder(inflater.inflate(R.layout.layout_search_content_item, parent, false));
    }

    @Override
    public void bindViewHolder(BaseViewHolder<CategoricalSearchItemDTO> holder, int position) {
        holder.bindItem(items.get(position), position);
    }

    public class CategoryViewHolder extends BaseViewHolder<CategoricalSearchItemDTO> {
        public AppCompatTextView titleView, moreView;
        public RecyclerView itemsRecyclerView;
        public RingBackToneAdapter innerAdapter;

        /**
         * Set on each bind and read by itemClickListener at click time, so a recycled holder
         * reports the category it currently shows.
         */
        public CategoricalSearchItemDTO categoryItem;

        // a click on an inner item is reported as a click on the whole category
        public ItemCallback itemClickListener = (ItemCallback<RingBackToneDTO>) (v, itemDTO, position, extras) -> {
            // The position forwarded is the tapped tone's index in the inner list, not this row's
            // position in the outer list.
            if (callback != null) {
                callback.onItemClick(v, categoryItem, position);
            }
        };

        public CategoryViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindViews(View itemView) {
            titleView = itemView.findViewById(R.id.tv_title_search_content_item);
            moreView = itemView.findViewById(R.id.tv_more_search_content_item);
            itemsRecyclerView = itemView.findViewById(R.id.rv_horizontal_search_item);
        }

        @Override
        public void bindItem(CategoricalSearchItemDTO searchItem, int position) {
            categoryItem = searchItem;
            titleView.setText(getCategoryTitle(searchItem.getType()));
            moreView.setOnClickListener(view -> {
                if (callback != null) {
                    callback.onItemClick(view, searchItem, position);
                }
            });

            // A new inner adapter is built on every bind, so the horizontal list always shows this
            // category's items; its contentType is then set from the same category type.
            innerAdapter = new RingBackToneAdapter("Search", fragment, null, searchItem.getItems(),
                    false,true, itemClickListener);
            innerAdapter.contentType = searchItem.getType();

            itemsRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

            itemsRecyclerView.setHasFixedSize(false);
            // With no item animator, the inner list changes without animation when a row is
            // rebound.
            itemsRecyclerView.setItemAnimator(null);
            itemsRecyclerView.setAdapter(innerAdapter);
        }

        @Override
        public void setupListeners() {

        }

        @Override
        public void loadData() {

        }
    }

    public String getCategoryTitle(String type) {
        // Maps the category type to a localized title: "type:artist" and "type:album" get their
        // own strings, and any other type, songs included, falls back to the songs title.
        switch (type) {
            case "type:artist":
                return context.getString(R.string.search_category_artist_title);
            case "type:album":
                return context.getString(R.string.search_category_album_title);
            default:
                return context.getString(R.string.search_category_songs_title);
        }
    }

}
