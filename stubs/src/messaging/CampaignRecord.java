// Stand-in for a Firebase In-App Messaging campaign (not served): its id and the event that
// triggers it.
package messaging;

public class CampaignRecord {
    public final String campaignId;
    public final String triggerEvent;

    public CampaignRecord(String campaignId, String triggerEvent) {
        this.campaignId = campaignId;
        this.triggerEvent = triggerEvent;
    }
}
