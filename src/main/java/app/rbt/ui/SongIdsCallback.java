/*
 * Collects the ids of the user's purchased content from a song-list response and broadcasts them
 * on the default EventBus as a PurchasedSongsEvent. Nothing is posted for a null response or for a
 * failure.
 */
package app.rbt.ui;

import app.events.PurchasedSongsEvent;
import callback.ResponseCallback;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfSongsResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Merges tone ids and chart item ids into one list. Chart ids are turned into strings so both
 * share it. Duplicates are kept.
 */
public class SongIdsCallback implements ResponseCallback<ListOfSongsResponseDTO> {
    @Override
    public void success(ListOfSongsResponseDTO object) {
        ListOfSongsResponseDTO responseDTO = object;
        if (responseDTO != null) {
            ArrayList<String> songIds = new ArrayList<>();
            List<RingBackToneDTO> listOfSongs = responseDTO.getRingBackToneDTOS();
            if (listOfSongs != null) {
                for (RingBackToneDTO tone : listOfSongs) {
                    songIds.add(tone.getId());
                }
            }

            List<ChartItemDTO> listOfChartItems = responseDTO.getChartItemDTO();
            if (listOfChartItems != null) {
                for (ChartItemDTO item : listOfChartItems) {
                    songIds.add(String.valueOf(item.getId()));
                }
            }

            // An empty list posts no event, so subscribers hear only when at least one id was
            // found.
            if (songIds.size() > 0) {
                EventBus.getDefault().post(new PurchasedSongsEvent(songIds));
            }
        }

    }

    /**
     * Failures are ignored: no event is posted and no error is raised.
     */
    @Override
    public void failure(String error) {

    }
}
