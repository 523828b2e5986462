/*
 * Holds one config entry with a type, a message, a separate message under message_ios, and a
 * supported value kept as text rather than as a boolean.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class NonNetworkCGDTO implements Serializable {
    @SerializedName("type")
    public String type;

    @SerializedName("message")
    public String message;

    @SerializedName("message_ios")
    public String messageIOS;

    @SerializedName("supported")
    public String supported;

    public String getMessage() {
        return message;
    }

    public String getMessageIOS() {
        return messageIOS;
    }

    /**
     * Returns the string "false" when the key was absent; otherwise it returns the server's text
     * unchanged, so "true" or "TRUE" passes through exactly as sent.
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
