/*
 * Handles the result of a paged chart request for a SimpleRecyclerFragment. On success it drops
 * the trailing null row, appends the returned tones and updates the counters. On failure it drops
 * that row and shows the message as a toast. Both paths return at once when the fragment is no
 * longer added, so a late response never touches detached views.
 */
package app.ui3;

import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;

import activity.DelayedAction;
import callback.ResponseCallback;

import java.util.List;

public class ChartItemCallback2 implements ResponseCallback {
    public final SimpleRecyclerFragment fragment;

    public ChartItemCallback2(SimpleRecyclerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(Object responseObject) {
        ChartItemDTO response = (ChartItemDTO) responseObject;
        if (!fragment.isAdded()) {
            return;
        } else {
            if (fragment.loadMoreSupported) {
                fragment.removeTrailingNull();
            }
            if (response != null) {
                fragment.selectedIndex = response.getTotalItemCount();
                List<RingBackToneDTO> items = response.getRingBackToneDTOS();
                int sz = items.size();
                // An empty page appends nothing and queues no list update.
                if (sz > 0) {
                    fragment.items.addAll(items);
                    fragment.itemCount += sz;
                    fragment.recyclerView.post(new DelayedAction(this, 3));
                }
            }
            // Cleared in every case once the fragment is added, whether or not the response
            // carried data, after any list update has been queued.
            fragment.adapter.loadingMore = false;
        }
    }

    @Override
    public void failure(String errorMessage) {
        if (!fragment.isAdded()) {
            return;
        } else {
            if (fragment.loadMoreSupported) {
                fragment.removeTrailingNull();
                fragment.adapter.loadingMore = false;
                fragment.recyclerView.post(new ListUpdateRunnable(this, 1));
            }
            fragment.getHostActivity().showShortToast(errorMessage);
        }
    }
}
