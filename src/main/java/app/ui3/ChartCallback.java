/*
 * Handles the result of one chart page request for a RingBackToneListFragment. On success it
 * appends the page's tones, advances the offset and posts a list refresh, and on failure it shows
 * the message as a toast. Both do nothing once the fragment is detached.
 */
package app.ui3;

import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;

import app.rbt.ui.ListRunnable;
import callback.ResponseCallback;

import java.util.List;

public class ChartCallback implements ResponseCallback {
    public final RingBackToneListFragment fragment;
    public ChartCallback(RingBackToneListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void failure(String message) {
        if (!fragment.isAdded()) return;
        if (fragment.loadMoreSupported) {
            fragment.removeLoadingPlaceholder();
            // On failure the flag is cleared only when load-more is supported, unlike success,
            // which always clears it.
            fragment.adapter.loadingMore = false;
        }
        fragment.getBaseActivity().showShortToast(message);
    }

    @Override
    public void success(Object resp) {
        ChartItemDTO response = (ChartItemDTO) resp;
        if (!fragment.isAdded()) return;
        if (fragment.loadMoreSupported) {
            fragment.removeLoadingPlaceholder();
        }
        if (response != null) {
            // The total is stored even when the page itself is empty.
            fragment.maxItems = response.getTotalItemCount();
            List<RingBackToneDTO> items = response.getRingBackToneDTOS();
            int count = items.size();
            if (count > 0) {
                fragment.ringBackTones.addAll(items);
                // Worked example: offset 20 plus a page of 10 gives 30, the start of the next
                // request.
                fragment.offset += count;
                fragment.recyclerView.post(new ListRunnable(this, 1));
            }
        }
        fragment.adapter.loadingMore = false;
        // Queued after the list runnable, so it runs later on the same queue. It also runs when
        // the response was null, so the list redraws without the removed placeholder.
        fragment.recyclerView.post(new ListRunnable(this, 1));
    }
}
