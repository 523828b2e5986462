/*
 * Carries one tone of the store, or a chart treated as one, with its names, artist, album, image,
 * preview URL, prices, availability, play rule and type. A chart's tones sit in items, each itself
 * a RingBackToneDTO, and ChartItemDTO.convert builds such a tone from a chart. Fields are public
 * and are read or set directly as well as through getters and setters. The subtype can be set
 * either as an EModeSubType or from a Subtype.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos;

import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters.EMode;
import java.io.Serializable;

import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters.EModeSubType;
import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.AvailabilityDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.PricingIndividualDTO;

import java.util.List;

/** The store server's RingBackToneDTO, as Gson reads and writes it. */
public class RingBackToneDTO implements Serializable {

    public String albumName;
    public AssetDTO assetDTO;
    public List<AvailabilityDTO> availability;
    public String canonicalName;
    public String caption;
    public String chartName;
    /**
     * The chart's item count as text; ChartItemDTO.convert writes itemCount here, so 12 is stored
     * as "12".
     */
    public String chart_item_count;
    public String clearanceStatusCode;
    public String displayDownloadCount;
    public String genreName;
    public String id;
    /**
     * Nested tones when this object stands for a chart; it stays null unless Gson or
     * ChartItemDTO.convert fills it.
     */
    public List<RingBackToneDTO> items;
    public String language;
    public String name;
    public PlayRuleDTO playRuleDTO;
    public String previewStreamUrl;
    /**
     * Prices come in two lists, per-tone prices here and plan prices in pricingSubscriptionDTOS;
     * only the plan list has a setter.
     */
    public List<PricingIndividualDTO> pricingIndividualDTOS;
    public List<PricingSubscriptionDTO> pricingSubscriptionDTOS;
    public String primaryArtistName;
    public String primaryImage;
    public boolean ringBackMusic;
    public EModeSubType subType;
    public String trackName;
    public String type;

    public String getAlbumName() {
        return albumName;
    }

    public List<AvailabilityDTO> getAvailability() {
        return availability;
    }

    public String getCanonicalName() {
        return canonicalName;
    }

    public String getCaption() {
        return caption;
    }

    /**
     * DynamicChartItemDTO overrides this to return its chart_name field, so a call through a
     * RingBackToneDTO reference may not return this chartName field.
     */
    public String getChartName() {
        return chartName;
    }

    public String getChart_item_count() {
        return chart_item_count;
    }

    /**
     * clearanceStatusCode, like genreName and ringBackMusic, has no setter; it is written through
     * the public field, as Gson does.
     */
    public String getClearanceStatusCode() {
        return clearanceStatusCode;
    }

    public String getDisplayDownloadCount() {
        return displayDownloadCount;
    }

    public String getGenreName() {
        return genreName;
    }

    public String getId() {
        return id;
    }

    public List<RingBackToneDTO> getItems() {
        return items;
    }

    public String getLanguage() {
        return language;
    }

    public String getName() {
        return name;
    }

    public PlayRuleDTO getPlayRuleDTO() {
        return playRuleDTO;
    }

    public String getPreviewStreamUrl() {
        return previewStreamUrl;
    }

    public List<PricingIndividualDTO> getPricingIndividualDTOS() {
        return pricingIndividualDTOS;
    }

    public List<PricingSubscriptionDTO> getPricingSubscriptionDTOS() {
        return pricingSubscriptionDTOS;
    }

    public String getPrimaryArtistName() {
        return primaryArtistName;
    }

    public String getPrimaryImage() {
        return primaryImage;
    }

    public EModeSubType getSubType() {
        return subType;
    }

    public String getTrackName() {
        return trackName;
    }

    public String getType() {
        return type;
    }

    public boolean isRingBackMusic() {
        return ringBackMusic;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setAssetDTO(AssetDTO assetDTO) {
        this.assetDTO = assetDTO;
    }

    public void setAvailability(List<AvailabilityDTO> availability) {
        this.availability = availability;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setDisplayDownloadCount(String displayDownloadCount) {
        this.displayDownloadCount = displayDownloadCount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlayRuleDTO(PlayRuleDTO playRuleDTO) {
        this.playRuleDTO = playRuleDTO;
    }

    public void setPreviewStreamUrl(String previewStreamUrl) {
        this.previewStreamUrl = previewStreamUrl;
    }

    public void setPricingSubscriptionDTOS(List<PricingSubscriptionDTO> pricingSubscriptionDTOS) {
        this.pricingSubscriptionDTOS = pricingSubscriptionDTOS;
    }

    public void setPrimaryArtistName(String primaryArtistName) {
        this.primaryArtistName = primaryArtistName;
    }

    public void setPrimaryImage(String primaryImage) {
        this.primaryImage = primaryImage;
    }

    public void setTrackName(String trackName) {
        this.trackName = trackName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCanonicalName(String canonicalName) {
        this.canonicalName = canonicalName;
    }

    public void setChartName(String chartName) {
        this.chartName = chartName;
    }

    /**
     * setSubType is overloaded, so setSubType(null) does not compile because the call is
     * ambiguous; a cast such as (EModeSubType) null picks this one.
     */
    public void setSubType(EModeSubType subType) {
        this.subType = subType;
    }

    /**
     * Unwraps a Subtype into its type field; a null Subtype clears subType rather than throwing.
     */
    public void setSubType(Subtype subType) {
        this.subType = subType == null ? null : subType.type;
    }

    public AssetDTO getAssetDTO() {
        return assetDTO;
    }
}
