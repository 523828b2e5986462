// Stand-in for Firebase In-App Messaging's display model (not served), under the names the app's
// merged campaign mapper uses: plain values with just the members that it calls.
package inappmodel;

/** A message paired with the event that triggers it. */
public class MessageMapper {
    public final InAppMessage message;
    public final String triggeringEvent;

    public MessageMapper(InAppMessage message, String triggeringEvent) {
        this.message = message;
        this.triggeringEvent = triggeringEvent;
    }
}
