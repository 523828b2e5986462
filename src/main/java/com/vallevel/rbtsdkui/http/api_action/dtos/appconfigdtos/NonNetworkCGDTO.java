package com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos;

import java.io.Serializable;

import serialization.JsonKey;

public class NonNetworkCGDTO implements Serializable {
    @JsonKey("type")
    public String type;

    @JsonKey("message")
    public String message;

    @JsonKey("message_ios")
    public String messageIOS;

    @JsonKey("supported")
    public String supported;

    public String getMessage() {
        return message;
    }

    public String getMessageIOS() {
        return messageIOS;
    }

    /**
     * Returns a string, not a boolean. Absent or null reads as "false", so callers compare text
     * such as "true" and never get null here. The other fields may still be null.
     */
    public String getSupported() {
        return supported == null ? "false" : supported;
    }

    public String getType() {
        return type;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSupported(String supported) {
        this.supported = supported;
    }

    public void setType(String type) {
        this.type = type;
    }
}
