// Stand-in for a Firebase In-App Messaging message type (not served). The app's merged classes
// read campaigns of this shape only in roles that the app never creates (no campaigns come from
// Firebase here); it carries just the members that they call, as plain values.
package com.google.internal.firebase.inappmessaging.v1;

import com.google.firebase.inappmessaging.MessagesProto$Content;

import java.util.Collections;
import java.util.Map;

/** A campaign as served: its payload, content, test flag and data. */
public final class CampaignProto$ThickContent {
    public enum PayloadCase { VANILLA_PAYLOAD, EXPERIMENTAL_PAYLOAD, PAYLOAD_NOT_SET }

    public CampaignPayload vanillaPayload, experimentalPayload;
    public MessagesProto$Content content;
    public boolean isTestCampaign;
    public Map<String, String> dataBundle = Collections.emptyMap();

    public PayloadCase B() {
        if (vanillaPayload != null) return PayloadCase.VANILLA_PAYLOAD;
        if (experimentalPayload != null) return PayloadCase.EXPERIMENTAL_PAYLOAD;
        return PayloadCase.PAYLOAD_NOT_SET;
    }

    public CampaignPayload E() {
        return vanillaPayload;
    }

    public CampaignPayload z() {
        return experimentalPayload;
    }

    public boolean A() {
        return isTestCampaign;
    }

    public MessagesProto$Content x() {
        return content;
    }

    public Map<String, String> y() {
        return dataBundle;
    }
}
