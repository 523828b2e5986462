/*
 * Shows shuffle charts as a vertical list of cards followed by one loading row at the end. Each
 * card shows a title, up to three of the chart's entries in a nested ShuffleAdapter, and a "see
 * all" button that opens MusicShuffleSeeAllActivity with the chart's details in a Bundle. A card
 * holder relies on loadData creating its preview list and nested adapter before setupListeners
 * attaches that adapter and bindItem refills the list. The footer shows its progress layout only
 * while isLoading is true.
 */
package activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.BaseItemAdapter;
import app.discover.BaseViewHolder;
import app.ui.BaseActivity;
import com.vallevel.rbtsdkui.activities.MusicShuffleSeeAllActivity;
import com.vallevel.rbtsdkui.model.SimpleAdapterItem;
import com.vodacom.tz.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ShuffleChartAdapter extends BaseItemAdapter<BaseViewHolder, SimpleAdapterItem> {
    public androidx.fragment.app.FragmentManager fragment;
    /**
     * Read when the footer row is bound, so a change shows only after that row is rebound.
     */
    public boolean isLoading;

    public ShuffleChartAdapter(androidx.fragment.app.FragmentManager fragment, List<SimpleAdapterItem> list, TypeBinding callback) {
        super(list, null);
        // this scroll listener is created but never attached
        new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    Objects.requireNonNull(ShuffleChartAdapter.this);
                }
            }
        };
        this.fragment = fragment;
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // View type 1 is the loading footer; every other position is a chart card.
        if (viewType == 1) {
            return new ShuffleChartAdapter.LoadingViewHolder(inflater.inflate(R.layout.layout_progress_loading_item, parent,
                false));
        } else {
            return new ShuffleChartAdapter.ShuffleChartViewHolder(inflater.inflate(R.layout.layout_dynamic_shuffle_chart_view_item,
                    parent, false));
        }
    }

    @Override
    public void bindViewHolder(BaseViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            holder.bindItem(null, position);
        } else {
            holder.bindItem(items.get(position), position);
        }
    }


    @Override
    public int getItemCount() {
        // One row beyond the items for the loading footer, so a null or empty list still yields
        // one row.
        return items != null ? (items.size() + 1) : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer: with four items the count is 5, and position 4
        // gets type 1.
        if (position == getItemCount() - 1) {
            return 1;
        } else {
            return 0;
        }
    }

    public class ShuffleChartViewHolder extends BaseViewHolder implements View.OnClickListener {
        public AppCompatTextView titleView, seeAllButton;
        public RecyclerView itemsRecyclerView;
        public ShuffleAdapter adapter;

        public SimpleAdapterItem item;
        /**
         * The same list instance is handed to ShuffleAdapter in loadData. bindItem refills it
         * in place.
         */
        public List<Object> items;

        public ShuffleChartViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindViews(View itemView) {
            titleView = itemView.findViewById(R.id.tv_item_title);
            seeAllButton = itemView.findViewById(R.id.btn_item_see_all);
            itemsRecyclerView = itemView.findViewById(R.id.recycler_shuffle_chart);
            seeAllButton.setOnClickListener(this);
        }

        @Override
        public void bindItem(Object item, int position) {
            SimpleAdapterItem simpleItem = (SimpleAdapterItem) item;
            if (simpleItem != null) {
                this.item = simpleItem;
                titleView.setText(this.item.getTitle());

                if (this.item.getItems() != null && this.item.getItems().size() > 0) {
                    // "See all" shows only when there are more entries than the preview holds:
                    // five entries show three plus the button, while exactly three show all three
                    // without it.
                    seeAllButton.setVisibility(this.item.getItems().size() > 3 ? View.VISIBLE : View.INVISIBLE);

                    // show limited elements
                    items.clear();
                    // The preview list is the one the nested adapter holds, so it is cleared and
                    // refilled in place rather than replaced.
                    for (Object object : this.item.getItems()) {
                        items.add(object);
                        if (items.size() == 3) {
                            break;
                        }
                    }
                } else {
                    items.clear();
                    seeAllButton.setVisibility(View.INVISIBLE);
                }

                // The refresh of the nested adapter is posted to the list's message queue, so it
                // runs after this bind returns.
                itemsRecyclerView.post(() -> adapter.notifyDataSetChanged());
            }

        }

        @Override
        public void setupListeners() {
            itemsRecyclerView.setHasFixedSize(false);
            // Attaches the adapter created in loadData, so loadData must run first; bindItem later
            // changes only the list behind it.
            itemsRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            itemsRecyclerView.setItemAnimator(null);
            itemsRecyclerView.setAdapter(adapter);
        }

        @Override
        public void loadData() {
            ArrayList<Object> list = new ArrayList<>();
            items = list;
            // The same list object becomes both the holder's preview list and the nested adapter's
            // data.
            this.adapter = new ShuffleAdapter(fragment, list, null);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == seeAllButton.getId()) {
                if (item != null) {
                    // Opening the activity casts the context to BaseActivity, so the holder must
                    // be shown inside one.
                    Bundle bundle = new Bundle();
                    // Type 2 charts pass their id and are marked as system shuffles, type 1 is
                    // marked as not, and any other type sends only the title.
                    if (item.getItemType() == 2) {
                        bundle.putString("key:data-chart-id", item.getId());
                        bundle.putBoolean("key:is-system-shuffle", true);
                    } else if (item.getItemType() == 1) {
                        bundle.putBoolean("key:is-system-shuffle", false);
                    }
                    bundle.putString("key:title-extra", item.getTitle());
                    ((BaseActivity) context).openActivityChecked(MusicShuffleSeeAllActivity.class, bundle, false, false);
                }
            }
        }
    }

    public class LoadingViewHolder extends BaseViewHolder {
        public LinearLayout childLayout;

        public LoadingViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindItem(Object item, int position) {
            // The progress layout is visible while isLoading is true and is removed from layout
            // otherwise.
            if (isLoading) {
                childLayout.setVisibility(View.VISIBLE);
            } else {
                childLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void setupListeners() {

        }

        @Override
        public void loadData() {

        }

        @Override
        public void bindViews(View view) {
            childLayout = view.findViewById(R.id.layout_store_item_child);
        }
    }
}
