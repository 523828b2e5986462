/*
 * Carries the inputs of one purchase: the auth token, the content being bought (chart item,
 * ringback tone or playlist asset), its individual or subscription pricing, the mode and sub-mode,
 * contacts, profile range, purchase mode and retail id. It is a plain holder: each setter stores
 * its argument as given and each getter returns the field, with no checks, so a field is null, or
 * false for the two flags, until set. Java serialization of an instance succeeds only if the
 * objects in its fields are serializable too.
 */
package com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo;

import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters.EMode;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters.EModeSubType;
import java.io.Serializable;

import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.PricingSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.PricingIndividualDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.udp.UdpAssetDTO;

import java.util.Map;

/** The store server's DrasaTraRequestParameters, as Gson reads and writes it. */
public class DrasaTraRequestParameters implements Serializable {

    public String auth_token;
    public ChartItemDTO chartItemDTO;
    /**
     * The caller's map is kept by reference, not copied, so later changes to it show through
     * getContacts.
     */
    public Map<String, String> contacts;
    public PricingIndividualDTO pricingIndividualDTO;
    public PricingSubscriptionDTO pricingSubscriptionDTO;
    public String profile_range;
    public String purchaseMode;
    public RingBackToneDTO ringbackDTO;
    /**
     * By default Gson writes these enum fields by their constant names, which match what value()
     * returns for both EMode and EModeSubType.
     */
    public EModeSubType subType;
    public EMode type;
    public UdpAssetDTO udpAssetDTO;
    public String retailId;
    /**
     * Both flags start false, and isUdsOption and isRetailIdRequired report false until their
     * setters run.
     */
    public boolean udsOption;
    public boolean retailIdRequired;

    public String getAuth_token() {
        return auth_token;
    }

    public ChartItemDTO getChartItemDTO() {
        return chartItemDTO;
    }

    public void setRetailIdRequired(boolean retailIdRequired) {
        this.retailIdRequired = retailIdRequired;
    }

    public void setContacts(Map<String, String> contacts) {
        this.contacts = contacts;
    }

    public Map<String, String> getContacts() {
        return contacts;
    }

    public EModeSubType getSubType() {
        return subType;
    }

    public EMode getType() {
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

    public void setAuth_token(String auth_token) {
        this.auth_token = auth_token;
    }

    public void setProfile_range(String profile_range) {
        this.profile_range = profile_range;
    }

    /**
     * purchaseMode is a free string here, not checked against any enum.
     */
    public void setPurchaseMode(String purchaseMode) {
        this.purchaseMode = purchaseMode;
    }

    public void setRingbackDTO(RingBackToneDTO ringbackDTO) {
        this.ringbackDTO = ringbackDTO;
    }

    public void setType(EMode type) {
        this.type = type;
    }

    public void setUdpAssetDTO(UdpAssetDTO udpAssetDTO) {
        this.udpAssetDTO = udpAssetDTO;
    }

    public void setUdsOption(boolean udsOption) {
        this.udsOption = udsOption;
    }

    /**
     * retailId is stored whether or not retailIdRequired is set; nothing here ties the two
     * together.
     */
    public void setRetailId(String retailId) {
        this.retailId = retailId;
    }

    public void setSubType(EModeSubType subType) {
        this.subType = subType;
    }

    public PricingIndividualDTO getPricingIndividualDTO() {
        return pricingIndividualDTO;
    }

    public PricingSubscriptionDTO getPricingSubscriptionDTO() {
        return pricingSubscriptionDTO;
    }

    public String getProfile_range() {
        return profile_range;
    }

    public String getPurchaseMode() {
        return purchaseMode;
    }

    public String getRetailId() {
        return retailId;
    }

    public RingBackToneDTO getRingbackDTO() {
        return ringbackDTO;
    }

    public boolean isRetailIdRequired() {
        return retailIdRequired;
    }

    public boolean isUdsOption() {
        return udsOption;
    }
}
