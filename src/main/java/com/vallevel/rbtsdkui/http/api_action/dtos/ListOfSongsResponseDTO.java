package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.util.List;

/** The store server's ListOfSongsResponseDTO, as Gson reads and writes it. */
public class ListOfSongsResponseDTO {

    public ChartItemDTO chartItemDTO;
    public String downloadedChartItemDTO;
    public String downloadedRingBackToneDTOS;
    public List<RingBackToneDTO> ringBackToneDTOS;
    public int totalItemCount;

    public ChartItemDTO getChartItemDTO() {
        return chartItemDTO;
    }

    public String getDownloadedChartItemDTO() {
        return downloadedChartItemDTO;
    }

    public String getDownloadedRingBackToneDTOS() {
        return downloadedRingBackToneDTOS;
    }

    public List<RingBackToneDTO> getRingBackToneDTOS() {
        return ringBackToneDTOS;
    }

    public int getTotalItemCount() {
        return totalItemCount;
    }

    public void setChartItemDTO(ChartItemDTO chartItemDTO) {
        this.chartItemDTO = chartItemDTO;
    }

    public void setDownloadedChartItemDTO(String downloadedChartItemDTO) {
        this.downloadedChartItemDTO = downloadedChartItemDTO;
    }

    public void setDownloadedRingBackToneDTOS(String downloadedRingBackToneDTOS) {
        this.downloadedRingBackToneDTOS = downloadedRingBackToneDTOS;
    }
}
