/*
 * Applies one page of a dynamic chart to a StoreHomeFragment. Placeholders are trimmed, the page
 * is appended to the end of the fragment's list, and the adapter is told about the inserted range
 * through the view's queue. A failure clears the loading state and shows an error only when
 * nothing is listed yet.
 */
package app.ui3;

import android.view.View;

import com.vallevel.rbtsdkui.http.api_action.dtos.DynamicChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;

import callback.ResponseCallback;

import java.util.List;

public class DynamicChartCallback implements ResponseCallback {
    public final StoreHomeFragment fragment;

    public DynamicChartCallback(StoreHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(Object responseObject) {
        DynamicChartItemDTO discoveryItem = (DynamicChartItemDTO) responseObject;
        if (!fragment.isAdded()) {
            return;
        } else {
            if (fragment.loadMoreSupported) {
                fragment.trimPlaceholders(fragment.items);
            }
            fragment.totalItemCount = Integer.parseInt(discoveryItem.getTotal_item_count());
            List<RingBackToneDTO> itemsInPage = discoveryItem.getItems();
            int sz = itemsInPage.size();
            if (sz > 0) {
                // start is read before addAll. With 6 items and a page of 2, the insertion is
                // reported from 6 onward with count 2, and loadedCount grows by 2.
                int start = fragment.items.size();
                fragment.items.addAll(itemsInPage);
                fragment.loadedCount += sz;
                fragment.recyclerView.post(new RangeInsertedRunnable2(this, start, sz));
            }
            fragment.pagerAdapter.isLoading = false;
            fragment.recyclerView.setVisibility(View.VISIBLE);
            fragment.loadingContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void failure(String errorMessage) {
        if (!fragment.isAdded()) {
            return;
        } else {
            if (fragment.loadMoreSupported) {
                fragment.trimPlaceholders(fragment.items);
                fragment.pagerAdapter.isLoading = false;
            }
            // A failed later page leaves the rows already shown in place.
            if (fragment.items == null || fragment.items.size() < 1) {
                fragment.showError(errorMessage);
            }
        }
    }
}
