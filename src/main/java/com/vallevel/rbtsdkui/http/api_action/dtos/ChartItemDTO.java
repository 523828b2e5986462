/*
 * Carries one chart from the store server: its names, image, type, play rule, availability and
 * counts, with its tones in either items or ringBackToneDTOS. convert reshapes the chart into a
 * RingBackToneDTO so it can be handled like a single tone, with the chart's tones nested in that
 * tone's items.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos;

import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.AvailabilityDTO;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters.EMode;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters.EModeSubType;
import java.io.Serializable;

import java.util.List;

/** The store server's ChartItemDTO, as Gson reads and writes it. */
public class ChartItemDTO implements Serializable {

    /**
     * Tones may arrive here or in ringBackToneDTOS; convert reads this list only when
     * ringBackToneDTOS is null.
     */
    public List<RingBackToneDTO> items;

    public List<AvailabilityDTO> availability;
    public String canonicalName;
    public String caption;
    public String chartGName;
    public String chartName;
    public String id;
    public int itemCount;
    public PlayRuleDTO playRuleDTO;
    public String primaryImage;
    public List<RingBackToneDTO> ringBackToneDTOS;
    public EModeSubType subType;
    public int totalItemCount;
    public String type;

    public List<AvailabilityDTO> getAvailability() {
        return availability;
    }

    public String getCanonicalName() {
        return canonicalName;
    }

    public String getCaption() {
        return caption;
    }

    public String getChartGName() {
        return chartGName;
    }

    public String getChartName() {
        return chartName;
    }

    public String getId() {
        return id;
    }

    public int getItemCount() {
        return itemCount;
    }

    public PlayRuleDTO getPlayRuleDTO() {
        return playRuleDTO;
    }

    public String getPrimaryImage() {
        return primaryImage;
    }

    public List<RingBackToneDTO> getRingBackToneDTOS() {
        return ringBackToneDTOS;
    }

    public EModeSubType getSubType() {
        return subType;
    }

    public int getTotalItemCount() {
        return totalItemCount;
    }

    public String getType() {
        return type;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setChartGName(String chartGName) {
        this.chartGName = chartGName;
    }

    public void setChartName(String chartName) {
        this.chartName = chartName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPlayRuleDTO(PlayRuleDTO playRuleDTO) {
        this.playRuleDTO = playRuleDTO;
    }

    public void setPrimaryImage(String primaryImage) {
        this.primaryImage = primaryImage;
    }

    /**
     * Takes a raw List, so the element type is not checked here; getRingBackToneDTOS and convert
     * expect RingBackToneDTO elements.
     */
    public void setRingBackToneDTOS(List ringBackToneDTOS) {
        this.ringBackToneDTOS = ringBackToneDTOS;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<RingBackToneDTO> getItems() {
        return items;
    }

    /** The chart as a tone of the store (a shuffle): its id, names, image, type, play rule and tones. */
    public RingBackToneDTO convert() {
        RingBackToneDTO tone = new RingBackToneDTO();
        tone.id = id;
        // The chart name fills both name and chartName of the tone.
        tone.name = chartName;
        tone.chartName = chartName;
        tone.canonicalName = canonicalName;
        tone.caption = caption;
        tone.primaryImage = primaryImage;
        tone.type = type;
        tone.subType = subType;
        // The lists are assigned by reference, so the tone and the chart share them, and a change
        // made through one shows through the other.
        tone.availability = availability;
        tone.playRuleDTO = playRuleDTO;
        // An empty but non-null ringBackToneDTOS still wins over items, and the tone then has no
        // nested tones.
        tone.items = ringBackToneDTOS != null ? ringBackToneDTOS : items;
        // The count goes over as text, so itemCount 12 gives "12"; chartGName and totalItemCount
        // are not carried over.
        tone.chart_item_count = String.valueOf(itemCount);
        return tone;
    }
}
