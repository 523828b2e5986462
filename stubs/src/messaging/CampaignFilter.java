// Stand-in for Firebase In-App Messaging's campaign filter (not served): a campaign matches the
// event that it is triggered by.
package messaging;

import model.TriggerContext;

public class CampaignFilter {
    public static final FilterDefaults DEFAULTS = new FilterDefaults();

    public boolean matches(CampaignRecord record, TriggerContext context) {
        return record.triggerEvent.equals(context.eventName);
    }
}
