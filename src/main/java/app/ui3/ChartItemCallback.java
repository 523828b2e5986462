/*
 * Fills one card of a DiscoverFragment with a chart response, or with an error message, for the
 * card position given at construction. The fragment is stored as Object and cast back to
 * DiscoverFragment on every use.
 */
package app.ui3;

import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vodacom.tz.R;

import java.util.List;

import callback.ResponseCallback;

public class ChartItemCallback implements ResponseCallback {
    public final Object fragment;
    public final int position;

    public ChartItemCallback(DiscoverFragment discoverFragment, int position) {
        fragment = discoverFragment;
        this.position = position;
    }

    @Override
    public void success(Object result) {
        ChartItemDTO chartItemResponse = (ChartItemDTO) result;
        // A response can arrive after the fragment is detached, so isAdded() is checked before
        // getString or any card setter is used.
        if (!((DiscoverFragment) fragment).isAdded()) return;
        // A zero total gives the no-data error, and any exception while reading or placing the
        // tones gives the generic error instead.
        if (chartItemResponse.getTotalItemCount() > 0) {
            try {
                List<RingBackToneDTO> scheduleItemList = chartItemResponse.getRingBackToneDTOS();
                ((DiscoverFragment) fragment).setCardContent(position, scheduleItemList);
            } catch (Exception e) {
                ((DiscoverFragment) fragment).setCardError(position, ((DiscoverFragment) fragment).getString(R.string.something_went_wrong));
            }
        } else if (((DiscoverFragment) fragment).isAdded()) {
            ((DiscoverFragment) fragment).setCardError(position, ((DiscoverFragment) fragment).getString(R.string.app_error_no_data_title));
        }
    }

    /**
     * The message is shown on the card as received, and only while the fragment is still added.
     */
    @Override
    public void failure(String message) {
        if (!((DiscoverFragment) fragment).isAdded()) return;
        ((DiscoverFragment) fragment).setCardError(position, message);
    }
}
