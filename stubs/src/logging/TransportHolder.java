// Stand-in for Firebase In-App Messaging's engagement logger (not served): the analytics sink that
// hands events to a transport.
package logging;

import events.EventTransport;
import messaging.AnalyticsLogger;

public class TransportHolder implements AnalyticsLogger.Sink {
    public final EventTransport transport;

    public TransportHolder(EventTransport transport) {
        this.transport = transport;
    }
}
