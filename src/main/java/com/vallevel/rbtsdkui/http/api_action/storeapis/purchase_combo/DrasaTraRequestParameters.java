package com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo;

import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.PricingSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.PricingIndividualDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.udp.UdpAssetDTO;

import java.util.Map;

/** The store server's DrasaTraRequestParameters, as Gson reads and writes it. */
public class DrasaTraRequestParameters {

    public String auth_token;
    public ChartItemDTO chartItemDTO;
    public Map<String, String> contacts;
    public PricingIndividualDTO pricingIndividualDTO;
    public PricingSubscriptionDTO pricingSubscriptionDTO;
    public String profile_range;
    public String purchaseMode;
    public RingBackToneDTO ringbackDTO;
    public String subType;
    public String type;
    public UdpAssetDTO udpAssetDTO;
    public String retailId;
    public boolean udsOption;

    public String getAuth_token() {
        return auth_token;
    }

    public ChartItemDTO getChartItemDTO() {
        return chartItemDTO;
    }

    public Map<String, String> getContacts() {
        return contacts;
    }

    public String getSubType() {
        return subType;
    }

    public String getType() {
        return type;
    }

    public UdpAssetDTO getUdpAssetDTO() {
        return udpAssetDTO;
    }

    public void setChartItemDTO(ChartItemDTO chartItemDTO) {
        this.chartItemDTO = chartItemDTO;
    }

    public void setPricingIndividualDTO(PricingIndividualDTO pricingIndividualDTO) {
        this.pricingIndividualDTO = pricingIndividualDTO;
    }

    public void setPricingSubscriptionDTO(PricingSubscriptionDTO pricingSubscriptionDTO) {
        this.pricingSubscriptionDTO = pricingSubscriptionDTO;
    }

    public void setProfile_range(String profile_range) {
        this.profile_range = profile_range;
    }

    public void setPurchaseMode(String purchaseMode) {
        this.purchaseMode = purchaseMode;
    }

    public void setRingbackDTO(RingBackToneDTO ringbackDTO) {
        this.ringbackDTO = ringbackDTO;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUdpAssetDTO(UdpAssetDTO udpAssetDTO) {
        this.udpAssetDTO = udpAssetDTO;
    }

    public void setUdsOption(boolean udsOption) {
        this.udsOption = udsOption;
    }

    public void setRetailId(String retailId) {
        this.retailId = retailId;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }
}
