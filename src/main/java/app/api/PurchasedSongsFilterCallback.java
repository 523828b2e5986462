/*
 * Adds purchased content to a songs list that is already loaded before it reaches the listener. On
 * success it copies the purchased chart items and ringback tones that the outer api does not
 * report as downloaded into the songs DTO. On failure the songs DTO is delivered unchanged, so the
 * listener's success is called in both cases.
 */
package app.api;

import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfPurchasedSongsResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfSongsResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;


import java.util.ArrayList;
import java.util.List;

public class PurchasedSongsFilterCallback implements callback.ResponseCallback {
    public final RbtContentApi.SongFetchCallback listener;
    public final ListOfSongsResponseDTO songsDto;

    public PurchasedSongsFilterCallback(
            RbtContentApi.SongFetchCallback songFetchCallback,
            ListOfSongsResponseDTO listOfSongsResponseDTO
    ) {
        this.listener = songFetchCallback;
        this.songsDto = listOfSongsResponseDTO;
    }

    @Override
    public void failure(String message) {
        // A failed purchase lookup is not passed on as an error; the listener receives the songs
        // DTO as it stands.
        listener.callback.success(songsDto);
    }

    @Override
    public void success(Object result) {
        ListOfPurchasedSongsResponseDTO purchasedSongsResponseDTO = (ListOfPurchasedSongsResponseDTO) result;

        // keep the purchased songs that are not marked as downloaded, if any
        List<ChartItemDTO> chartItemDTO = purchasedSongsResponseDTO.getChartItemDTO();
        // Stays null when the response has no chart items, so the setter below receives null
        // rather than an empty list.
        ArrayList<ChartItemDTO> temp = null;
        if (chartItemDTO != null) {
            temp = new ArrayList<>();

            for (ChartItemDTO song : purchasedSongsResponseDTO.getChartItemDTO()) {
                // The chart id is turned into a string for the download lookup, while the tone id
                // below is passed as it is.
                if (!listener.outer.isDownloaded(song.getId() + "")) {
                    temp.add(song);
                }
            }
        }
        songsDto.setDownloadedChartItemDTO(temp);

        // keep the purchased ringback tones that are not marked as downloaded, if any
        List<RingBackToneDTO> ringBackToneDTO = purchasedSongsResponseDTO.getRingBackToneDTOS();
        // Same rule as for chart items: null when the response has no tones, otherwise only the
        // tones not yet downloaded.
        ArrayList<RingBackToneDTO> temp2 = null;
        if (ringBackToneDTO != null) {
            temp2 = new ArrayList<>();

            for (RingBackToneDTO tone : purchasedSongsResponseDTO.getRingBackToneDTOS()) {
                if (!listener.outer.isDownloaded(tone.getId())) {
                    temp2.add(tone);
                }
            }
        }
        songsDto.setDownloadedRingBackToneDTOS(temp2);

        // Both fields are set before delivery, so the listener sees the two filtered lists
        // together.
        listener.callback.success(songsDto);
    }
}
