// Stand-in for Firebase In-App Messaging's trigger model (not served): the event that may trigger
// campaigns.
package model;

public class TriggerContext {
    public final String eventName;

    public TriggerContext(String eventName) {
        this.eventName = eventName;
    }
}
