// Stand-in for Google's data transport (not served): with no analytics backend here, a sent event
// is dropped.
package delivery;

import events.Event;
import events.EventTransport;

public class DefaultTransport implements EventTransport {
    @Override
    public void send(Event event) {
    }
}
