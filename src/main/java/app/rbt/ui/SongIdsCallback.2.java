package app.rbt.ui;

import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfSongsResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;

import callback.ResponseCallback;
import dispatch.EventDispatcher;
import events.SongIdsEvent;

import java.util.ArrayList;

/**
 * Collects song ids from both ringback tones and chart items. Chart ids are turned into strings.
 * Duplicates are kept.
 */
public class SongIdsCallback implements ResponseCallback {


    @Override
    public void success(Object object) {
        ListOfSongsResponseDTO listOfSongsResponseDTO = (ListOfSongsResponseDTO) object;
        // A null response or a failure posts nothing.
        if (listOfSongsResponseDTO != null) {
            ArrayList<String> songIds = new ArrayList<>();

            if (listOfSongsResponseDTO.getRingBackToneDTOS() != null) {
                for (RingBackToneDTO dto : listOfSongsResponseDTO.getRingBackToneDTOS()) {

                    songIds.add(dto.getId());

                }
            }

            if (listOfSongsResponseDTO.getChartItemDTO() != null) {
                for (ChartItemDTO dto : listOfSongsResponseDTO.getChartItemDTO()) {
                    songIds.add(String.valueOf(dto.getId()));
                }

            }

            // The event is posted only when at least one id was found.
            if (songIds.size() > 0) {
                EventDispatcher.getDefault().post(new SongIdsEvent(songIds));
            }
        }
    }

    @Override
    public void failure(String error) {
    }
}
