// Stand-in for Google Play services' listener holder (not served): the listener that events are
// handed to, as a plain value.
package messaging;

public class ListenerHolder {
    public volatile Object listener;
}
