/*
 * Collects detail responses for user-history songs. Each success becomes a chart item with id,
 * type, caption and image, is appended to the chart, and raises a count shared by all callbacks of
 * the batch. When the count reaches songs.size(), the chart and history go to
 * UserHistoryFetcher.deliverResult, which sets paging from the history. Unlike
 * ChartItemsCollector, these items carry no tone list or play rule.
 */
package apirequest;

import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfSongsResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.UserHistoryResultsDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.udp.UdpDetailDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;

import java.util.List;

import callback.ResponseCallback;

/**
 * Chart items callbacks, invoked when udp detail is fetched. fetches Image Url & Name.
 * If all the requests are done, Deliver the result to user-history callback
 */
public class ChartItemsCollectorCallback implements ResponseCallback {
    public final UserHistoryFetcher owner;
    public final int[] counter;
    public final ListOfSongsResponseDTO chart;
    public final List songs;
    public final UserHistoryResultsDTO history;

    public ChartItemsCollectorCallback(UserHistoryFetcher owner, int[] counter,
                                 ListOfSongsResponseDTO chart, List songs, UserHistoryResultsDTO history) {
        this.owner = owner;
        this.counter = counter;
        this.chart = chart;
        this.songs = songs;
        this.history = history;
    }

    @Override
    public void onError(ErrorResponse errorResponse) {
        // A failed detail request delivers at once with whatever items have been added so far.
        UserHistoryFetcher.deliverResult(owner, history, chart);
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
        //add to chart
        chart.getChartItemDTO().add(dto);

        // The success that brings the count up to the batch size is the one that delivers.
        if (counter[0] == songs.size()) {
            UserHistoryFetcher.deliverResult(owner, history, chart);
        }
    }
}
