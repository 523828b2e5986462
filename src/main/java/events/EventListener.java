package events;

/** Receives the events a transport delivers. */
public interface EventListener {

    void onEvent(Event event);
}
