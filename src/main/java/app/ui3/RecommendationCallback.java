/*
 * Appends a page of recommended tones to a StoreHomeFragment. Success trims placeholders when
 * load-more is on, records the total, appends the items and posts an insert notice for the new
 * range before showing the list. Failure shows a toast when items are already listed and the full
 * error view when the list is empty.
 */
package app.ui3;

import android.view.View;

import com.vallevel.rbtsdkui.http.api_action.dtos.RecommendationDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;

import callback.ResponseCallback;

import java.util.List;

public class RecommendationCallback implements ResponseCallback {
    public final StoreHomeFragment fragment;
    public RecommendationCallback(StoreHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void failure(String errorCode) {
        if (!fragment.isAdded()) return;
        if (fragment.loadMoreSupported) {
            fragment.trimPlaceholders(fragment.items);
            fragment.pagerAdapter.isLoading = false;
        }
        if (fragment.items.size() > 0) {
            fragment.getBaseActivity().showShortToast(errorCode);
        } else {
            fragment.showError(errorCode);
        }
    }

    @Override
    public void success(Object resp) {
        RecommendationDTO response = (RecommendationDTO) resp;
        if (!fragment.isAdded()) return;
        if (fragment.loadMoreSupported) {
            fragment.trimPlaceholders(fragment.items);
        }
        fragment.totalItemCount = response.getTotalItemCount();
        List<RingBackToneDTO> list = response.getItems();
        // A null item list would throw NullPointerException here.
        int count = list.size();
        if (count > 0) {
            // The start is taken before addAll: with 20 items and a page of 10, the posted range
            // is positions 20 to 29.
            int position = fragment.items.size();
            fragment.items.addAll(list);
            fragment.loadedCount += count;
            fragment.recyclerView.post(new InsertRangeRunnable(this, position, count));
        }
        // Cleared even for an empty page, after which the loading view is hidden either way.
        fragment.pagerAdapter.isLoading = false;
        fragment.recyclerView.setVisibility(View.VISIBLE);
        fragment.loadingContainer.setVisibility(View.GONE);
    }
}
