/*
 * Builds chart items for a purchased-songs result. Each instance handles the detail response for
 * one shuffle item, turns it into a chart item and appends it to the shared result. All collectors
 * started by one PurchasedSongsFetcher.fetchChartItems call share the same one-element counter
 * array and the same result object, so whichever success comes last delivers the whole result.
 */
package apirequest;

import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfPurchasedSongsResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.udp.UdpDetailDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;

import java.util.List;

import callback.ResponseCallback;

public class ChartItemCollector implements ResponseCallback<UdpDetailDTO> {

    public final PurchasedSongsFetcher owner;
    /**
     * A one-element array is shared by every collector of a batch, so each callback's increment is
     * seen by all of them; it counts successes only.
     */
    public final int[] counter;
    public final RingBackToneDTO item;
    public final ListOfPurchasedSongsResponseDTO result;
    public final List items;

    public ChartItemCollector(PurchasedSongsFetcher owner, int[] counter, RingBackToneDTO item, ListOfPurchasedSongsResponseDTO result, List items) {
        this.owner = owner;
        this.counter = counter;
        this.item = item;
        this.result = result;
        this.items = items;
    }

    @Override
    public void onError(ErrorResponse errorResponse) {
        // A failed detail delivers the result as it stands, without adding an item or increasing
        // the counter.
        PurchasedSongsFetcher.deliverResult(owner, result);
    }

    @Override
    public void success(UdpDetailDTO value) {
        counter[0]++;
        ChartItemDTO chartItemDTO = new ChartItemDTO();
        chartItemDTO.setId(value.getId());
        chartItemDTO.setType(value.getType());
        // Name becomes the caption and extra info becomes the primary image; the tones and play
        // rule come from the shuffle item itself.
        chartItemDTO.setCaption(value.getName());
        chartItemDTO.setPrimaryImage(value.getExtraInfo());
        chartItemDTO.setRingBackToneDTOS(this.item.getItems());
        chartItemDTO.setPlayRuleDTO(this.item.getPlayRuleDTO());
        result.getChartItemDTO().add(chartItemDTO);
        // Delivery fires once successes equal the number of shuffle items: with three items, the
        // third success makes counter 3 equal size 3 and delivers.
        if (counter[0] == items.size()) {
            PurchasedSongsFetcher.deliverResult(owner, result);
        }
    }
}
