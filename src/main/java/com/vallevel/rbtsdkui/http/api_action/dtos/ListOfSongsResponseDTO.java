/*
 * Holds a page of songs from the store server, keeping charts apart from tones and keeping
 * downloaded ones in lists of their own, along with the paging values offset, size and
 * totalItemCount. offset and size have setters only, so readers use the public fields.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.util.ArrayList;

import java.io.Serializable;

import java.util.List;

/** The store server's ListOfSongsResponseDTO, as Gson reads and writes it. */
public class ListOfSongsResponseDTO implements Serializable {

    public List<ChartItemDTO> chartItemDTO;
    public List<ChartItemDTO> downloadedChartItemDTO;
    public List<RingBackToneDTO> downloadedRingBackToneDTOS;
    public List<RingBackToneDTO> ringBackToneDTOS;
    public int offset;
    public int size;
    public int totalItemCount;

    public List<ChartItemDTO> getChartItemDTO() {
        return chartItemDTO;
    }

    public List<ChartItemDTO> getDownloadedChartItemDTO() {
        return downloadedChartItemDTO;
    }

    public List<RingBackToneDTO> getDownloadedRingBackToneDTOS() {
        return downloadedRingBackToneDTOS;
    }

    public List<RingBackToneDTO> getRingBackToneDTOS() {
        return ringBackToneDTOS;
    }

    public int getTotalItemCount() {
        return totalItemCount;
    }

    public void setChartItemDTO(List<ChartItemDTO> chartItemDTO) {
        this.chartItemDTO = chartItemDTO;
    }

    public void setDownloadedChartItemDTO(List<ChartItemDTO> downloadedChartItemDTO) {
        this.downloadedChartItemDTO = downloadedChartItemDTO;
    }

    public void setDownloadedRingBackToneDTOS(List<RingBackToneDTO> downloadedRingBackToneDTOS) {
        this.downloadedRingBackToneDTOS = downloadedRingBackToneDTOS;
    }

    /**
     * Unlike the other list setters this one asks for an ArrayList, so a caller holding another
     * List kind must wrap it, for example in new ArrayList<>(list).
     */
    public void setRingBackToneDTOS(ArrayList<RingBackToneDTO> ringBackToneDTOS) {
        this.ringBackToneDTOS = ringBackToneDTOS;
    }

    public void setTotalItemCount(int totalItemCount) {
        this.totalItemCount = totalItemCount;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
