/*
 * Binds one horizontal row of ringback tones in the store. The title comes from whichever
 * chart-like DTO is the ListItem's parent, and the tones go into a StoreTrackAdapter laid out as a
 * horizontal grid. The constructor fixes the span count and card width once, while bindItem builds
 * a new adapter on each bind. Taps on "see all" open StoreContentActivity for the whole chart. A
 * tap on an item opens that screen for a nested chart or PreBuyActivity for a single tone.
 */
package app.discover;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.rbtsdkui.activities.PreBuyActivity;
import com.vallevel.rbtsdkui.activities.StoreContentActivity;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.DynamicChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RecommendationDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import com.vallevel.rbtsdkui.model.ListItem;
import com.vodacom.tz.R;

import activity.StoreTrackAdapter;
import config.ConfigStore;
import app.crypto.ViewUtils;
import callbacks.ItemCallback;
import app.rbt.RbtUtils;
import app.ui.BaseActivity;

import java.util.ArrayList;

public class StoreChartHolder extends BaseViewHolder {

    public Context context;
    public FragmentManager fragmentManager;
    public AppCompatTextView titleText;
    public AppCompatTextView seeAllButton;
    public RecyclerView itemsList;
    public ListItem listItem;
    public int spanCount;
    public int itemWidth;
    public LinearLayout parentLayout;

    public StoreTrackAdapter adapter;

    public String callerSource;

    public StoreChartHolder(String callerSource, Context context, View v, FragmentManager fragmentManager, boolean discoverOnly) {
        super(v);
        this.callerSource = callerSource;
        this.context = context;
        this.fragmentManager = fragmentManager;
        // discoverOnly forces one row. Otherwise the count comes from the activity, so context
        // must be an Activity here or the cast throws.
        spanCount = discoverOnly ? 1 : RbtUtils.getColumnCount((Activity) context);
        int width = ViewUtils.getScreenWidth(context);
        int columns = spanCount > 1 ? spanCount : 2;
        // The screen is split by at least two columns and 90% of each share is kept. With a 1080
        // px screen and one span, columns is 2, so 1080 / 2 = 540 and 540 * 0.9 = 486. The
        // division is integer, so a 1081 px screen also gives 486.
        itemWidth = (int) (width / columns * 0.9);
    }

    @Override
    public void bindViews(View v) {
        titleText = v.findViewById(R.id.tv_item_title_store_main);
        seeAllButton = v.findViewById(R.id.btn_item_see_all_store_main);
        parentLayout = v.findViewById(R.id.parent_layout);
        itemsList = v.findViewById(R.id.recycler_view_frag_store_item_child);
    }

    @Override
    public void setupListeners() {

    }

    @Override
    public void bindItem(Object item, int position) {
        // A null item, or one with no items, hides the whole row instead of drawing an empty
        // section. An object of another type makes the cast throw.
        ListItem itemItem = (ListItem) item;
        if (itemItem == null || itemItem.getItems() == null || itemItem.getItems().size() <= 0) {
            parentLayout.setVisibility(View.GONE);
        } else {
            parentLayout.setVisibility(View.VISIBLE);
            listItem = itemItem;
            String title = null;
            // The title is chosen by the parent's type. Any parent that is not one of the three
            // chart DTOs is cast to RingBackToneDTO, which uses its chart name and falls back to
            // its name. A null parent leaves title null, so the text is cleared.
            if (listItem.getParent() != null) {
                if (listItem.getParent() instanceof DynamicChartItemDTO) {
                    title = ((DynamicChartItemDTO) listItem.getParent()).getChart_name();
                } else if (listItem.getParent() instanceof ChartItemDTO) {
                    title = ((ChartItemDTO) listItem.getParent()).getChartName();
                } else if (listItem.getParent() instanceof RecommendationDTO) {
                    title = ((RecommendationDTO) listItem.getParent()).getChartName();

                } else {
                    RingBackToneDTO parent = (RingBackToneDTO) listItem.getParent();
                    if (!TextUtils.isEmpty(parent.getChartName())) {
                        title = parent.getChartName();
                    } else {
                        title = parent.getName();
                    }
                }
            }

            titleText.setText(title);

            seeAllButton.setOnClickListener(seeAllClickListener);

            // The adapter gets its own copy of the bulk items.
            ArrayList<RingBackToneDTO> list = new ArrayList<RingBackToneDTO>(itemItem.getBulkItems());

            // "See all" appears only when the row holds at least ConfigStore.seeAllThreshold
            // tones. INVISIBLE rather than GONE keeps its space in the header.
            if (list.size() >= ConfigStore.seeAllThreshold) {
                seeAllButton.setVisibility(View.VISIBLE);
                seeAllButton.setOnClickListener(seeAllClickListener);
            } else {
                seeAllButton.setVisibility(View.INVISIBLE);
            }

            // A new adapter is built and registerEventBus is called on it each time the holder is
            // bound.
            adapter = new StoreTrackAdapter(callerSource, fragmentManager, list, itemWidth, spanCount, itemClickListener);
            adapter.registerEventBus();
            itemsList.setHasFixedSize(true);
            // Because the grid scrolls horizontally, spanCount sets the number of rows, not
            // columns.
            itemsList.setLayoutManager(new GridLayoutManager(context, spanCount, GridLayoutManager.HORIZONTAL, false));
            itemsList.setItemAnimator(null);
            itemsList.setAdapter(adapter);
        }
    }

    @Override
    public void loadData() {
    }

    public View.OnClickListener seeAllClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Nothing happens before the first non-empty bind, because listItem is only set then.
            // The screen receives a ListItem built from the parent alone.
            if (listItem != null) {

                Bundle b = new Bundle();
                b.putSerializable("key:data-item", new ListItem(listItem.getParent()));
                b.putString("key:intent-caller-source", callerSource);
                ((BaseActivity) context).openActivityChecked(StoreContentActivity.class, b, false, false);
            }
        }
    };


    public ItemCallback<RingBackToneDTO> itemClickListener = new ItemCallback<RingBackToneDTO>() {
        @Override
        @SafeVarargs
        public final void onItemClick(View v, RingBackToneDTO item, int position, Pair<View, String>... sharedViews) {

            // Items are routed by type: a chart opens its own content screen and a ringback opens
            // prebuy. Any other type does nothing, and getType must not return null.
            if (item.getType().equals(APIRequestParameters.EMode.CHART.value())) {
                Bundle b = new Bundle();
                b.putSerializable("key:data-item", new ListItem(item));
                b.putString("key:intent-caller-source", callerSource);
                ((BaseActivity) context).openActivityChecked(StoreContentActivity.class, b, false, false);
            } else if (item.getType().equals(APIRequestParameters.EMode.RINGBACK.value())) {

                Bundle bundle = new Bundle();
                bundle.putSerializable("key:data-list-item", listItem);
                // getBulkPosition maps the tapped adapter position and item to an index in
                // listItem's bulk items.
                bundle.putInt("key:data-item-position", listItem.getBulkPosition(position, item));
                // Shared views are passed on only when at least one is present, through
                // openActivityWithPermission. Both branches still mark the transition unsupported
                // and tag the caller source as Store prebuy.
                if (sharedViews != null && sharedViews.length >= 1) {
                    bundle.putBoolean("key:transition-supported", false);
                    bundle.putString("key:intent-caller-source", "Store prebuy");
                    ((BaseActivity) context).openActivityWithPermission(PreBuyActivity.class, bundle, false, false, sharedViews);
                } else {
                    bundle.putBoolean("key:transition-supported", false);
                    bundle.putString("key:intent-caller-source", "Store prebuy");
                    ((BaseActivity) context).openActivityChecked(PreBuyActivity.class, bundle, false, false);
                }
            }
        }
    };
}
