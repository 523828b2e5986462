/*
 * Forms a request body with top-level identity and event fields plus a nested EventDataDTO. The
 * caller sets each value, then Gson serializes the whole object, writing the nested DTO as an
 * event_data object beside the other keys.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos.userjourneynotifi;

import com.google.gson.annotations.SerializedName;

public class NotifyLaunchEventRequestDTO {
    @SerializedName("account_name")
    private String accountName;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("msisdn")
    private String msisdn;
    @SerializedName("source")
    private String source;
    @SerializedName("type")
    private String type;
    /**
     * Serialized as a nested JSON object, not a string; if it is never set, event_data is absent
     * from the body under Gson's default settings.
     */
    @SerializedName("event_data")
    private EventDataDTO eventData;
    @SerializedName("event_name")
    private String eventName;

    public String getAccountName() {
        return accountName;
    }

    public String getUserId() {
        return userId;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getSource() {
        return source;
    }

    public String getType() {
        return type;
    }

    public EventDataDTO getEventData() {
        return eventData;
    }

    public String getEventName() {
        return eventName;
    }

    /**
     * None of these setters check their input, so null or empty values are serialized exactly as
     * they were set.
     */
    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setEventData(EventDataDTO eventData) {
        this.eventData = eventData;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }
}
