/*
 * Holds a page of a user's purchased content: charts in chartItemDTO, single tones in
 * ringBackToneDTOS, and the full count in totalItemCount, which has a setter but is read through
 * the public field.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.io.Serializable;

import java.util.List;

/** The store server's ListOfPurchasedSongsResponseDTO, as Gson reads and writes it. */
public class ListOfPurchasedSongsResponseDTO implements Serializable {

    public List<ChartItemDTO> chartItemDTO;
    public int totalItemCount;
    public List<RingBackToneDTO> ringBackToneDTOS;

    public List<ChartItemDTO> getChartItemDTO() {
        return chartItemDTO;
    }

    public List<RingBackToneDTO> getRingBackToneDTOS() {
        return ringBackToneDTOS;
    }

    public void setChartItemDTO(List<ChartItemDTO> chartItemDTO) {
        this.chartItemDTO = chartItemDTO;
    }

    public void setRingBackToneDTOS(List<RingBackToneDTO> ringBackToneDTOS) {
        this.ringBackToneDTOS = ringBackToneDTOS;
    }

    public void setTotalItemCount(int totalItemCount) {
        this.totalItemCount = totalItemCount;
    }
}
