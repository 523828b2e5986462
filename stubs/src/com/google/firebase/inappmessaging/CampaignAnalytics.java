// Stand-in for a Firebase In-App Messaging analytics message (not served): one event on a campaign,
// as plain values.
package com.google.firebase.inappmessaging;

import com.google.protobuf.GeneratedMessageLite;

public final class CampaignAnalytics extends GeneratedMessageLite {
    public String campaignId;
    public String installationId;
    public long clientTimestampMillis;
    public EventType eventType;

    public static Builder newBuilder() {
        return new Builder(new CampaignAnalytics());
    }

    public static void setEventType(CampaignAnalytics event, EventType eventType) {
        event.eventType = eventType;
    }
}
