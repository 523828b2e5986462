// Stand-in for a Firebase In-App Messaging message type (not served). The app's merged classes
// read campaigns of this shape only in roles that the app never creates (no campaigns come from
// Firebase here); it carries just the members that they call, as plain values.
package com.google.firebase.inappmessaging;

/** The experiment that a campaign belongs to. */
public final class ExperimentPayloadProto$ExperimentPayload {
    public final String experimentId;

    public ExperimentPayloadProto$ExperimentPayload(String experimentId) {
        this.experimentId = experimentId;
    }
}
