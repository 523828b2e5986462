/*
 * Turns each detail response for a song in a play-rules chart into a chart item that also carries
 * the tone's items and play rule. Each item is appended to the chart, and the chart goes to
 * PlayRulesFetcher.deliverResult once the success count equals the number of songs. An error on
 * any single request hands over the chart as it stands.
 */
package apirequest;

import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfSongsResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.udp.UdpDetailDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;

import java.util.List;

import callback.ResponseCallback;

public class ChartItemsCollector implements ResponseCallback {
    public final PlayRulesFetcher owner;
    /**
     * One-element array, so every callback given the same array raises one shared count.
     */
    public final int[] counter;
    public final RingBackToneDTO tone;
    public final ListOfSongsResponseDTO chart;
    public final List songs;

    public ChartItemsCollector(PlayRulesFetcher owner, int[] counter, RingBackToneDTO tone,
                               ListOfSongsResponseDTO chart, List songs) {
        this.owner = owner;
        this.counter = counter;
        this.tone = tone;
        this.chart = chart;
        this.songs = songs;
    }

    @Override
    public void onError(ErrorResponse errorResponse) {
        PlayRulesFetcher.deliverResult(owner, chart);
    }

    @Override
    public void success(Object responseObject) {
        UdpDetailDTO udpDetailDTO = (UdpDetailDTO) responseObject;
        counter[0]++;
        ChartItemDTO dto = new ChartItemDTO();
        dto.setId(udpDetailDTO.getId());
        dto.setType(udpDetailDTO.getType());
        dto.setCaption(udpDetailDTO.getName());
        dto.setPrimaryImage(udpDetailDTO.getExtraInfo());

        dto.setRingBackToneDTOS(tone.getItems());
        dto.setPlayRuleDTO(tone.getPlayRuleDTO());
        chart.getChartItemDTO().add(dto);

        // With three songs, the third success makes the count 3, equal to songs.size(), and that
        // success triggers delivery.
        if (counter[0] == songs.size()) {
            PlayRulesFetcher.deliverResult(owner, chart);
        }
    }

}
