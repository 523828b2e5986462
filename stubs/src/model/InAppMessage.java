// Stand-in for a Firebase In-App Messaging message model (not served): the campaign that an
// analytics event is about.
package model;

public class InAppMessage {
    public final String campaignId;

    public InAppMessage(String campaignId) {
        this.campaignId = campaignId;
    }
}
