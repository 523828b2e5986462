// Stand-in for a Firebase In-App Messaging message type (not served). The app's merged classes
// read campaigns of this shape only in roles that the app never creates (no campaigns come from
// Firebase here); it carries just the members that they call, as plain values.
package com.google.internal.firebase.inappmessaging.v1;

import com.google.firebase.inappmessaging.ExperimentPayloadProto$ExperimentPayload;

/** A campaign's id, name and window, and for an experiment its payload. */
public final class CampaignPayload {
    public String campaignId, campaignName;
    public long startTimeMillis, endTimeMillis;
    public ExperimentPayloadProto$ExperimentPayload experimentPayload;

    public String y() {
        return campaignId;
    }

    public String z() {
        return campaignName;
    }

    public long A() {
        return startTimeMillis;
    }

    public long x() {
        return endTimeMillis;
    }

    public ExperimentPayloadProto$ExperimentPayload C() {
        return experimentPayload;
    }
}
