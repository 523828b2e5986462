/*
 * Carries the device and subscriber context that is nested under event_data in
 * NotifyLaunchEventRequestDTO. The caller fills it through the setters before serialization. Gson
 * maps each field to the JSON key named in its annotation, so the Java field names need not match
 * the wire names.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos.userjourneynotifi;

import com.google.gson.annotations.SerializedName;

public class EventDataDTO {
    /**
     * The payload key comes from the annotation, not the field name, so renaming this field leaves
     * the JSON unchanged.
     */
    @SerializedName("app_ver_number")
    private String sdkVersion;
    @SerializedName("store_id")
    private String storeId;
    /**
     * This key string is written to the JSON exactly as given, so any edit to it changes the key
     * the receiving side reads.
     */
    @SerializedName("app_paltform")
    private String osPlatform;
    @SerializedName("language")
    private String browsingLanguage;
    @SerializedName("operator")
    private String operatorName;
    @SerializedName("circle")
    private String circleName;
    @SerializedName("subscription_status")
    private String subscriptionStatus;

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getOsPlatform() {
        return osPlatform;
    }

    public String getBrowsingLanguage() {
        return browsingLanguage;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public String getCircleName() {
        return circleName;
    }

    public String getSubscriptionStatus() {
        return subscriptionStatus;
    }

    /**
     * Setters do no validation. A field that is never set stays null, and Gson leaves null fields
     * out of its output under its default settings.
     */
    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setOsPlatform(String osPlatform) {
        this.osPlatform = osPlatform;
    }

    public void setBrowsingLanguage(String browsingLanguage) {
        this.browsingLanguage = browsingLanguage;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public void setSubscriptionStatus(String subscriptionStatus) {
        this.subscriptionStatus = subscriptionStatus;
    }
}
