// Stand-in for Google's data transport (not served): sends encoded analytics events.
package events;

public interface EventTransport {
    void send(Event event);
}
