/*
 * Fills one DiscoverFragment card, identified by position, from a dynamic charts response. A
 * missing or empty item list turns the card into a no-data error, and otherwise the first item's
 * tones become the card content. Responses that arrive after the fragment is detached are dropped.
 */
package app.ui3;

import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.DynamicChartsDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vodacom.tz.R;

import callback.ResponseCallback;

public class DynamicChartCallback2 implements ResponseCallback {
    public final DiscoverFragment fragment;
    public final int position;
    public DynamicChartCallback2(DiscoverFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void failure(String message) {
        if (!fragment.isAdded()) return;
        // Failure marks the card at this position.
        fragment.setCardError(position, message);
    }

    @Override
    public void success(Object resp) {
        DynamicChartsDTO response = (DynamicChartsDTO) resp;
        if (!fragment.isAdded()) return;
        // Only the item list is null-checked, so a null response throws NullPointerException here.
        if (response.getItems() == null || response.getItems().size() <= 0) {
            fragment.setCardError(position, fragment.getString(R.string.app_error_no_data_title));
        } else {
            ChartItemDTO item = new ChartItemDTO();
            // Only the first chart is used, and its tones are wrapped in a new ChartItemDTO
            // carrying nothing else.
            item.setRingBackToneDTOS(((RingBackToneDTO) response.getItems().get(0)).getItems());
            fragment.setCardContent(position, item);
        }
    }
}
