package app.events;

/** Posted when a shuffle's contents change. */
public class ShuffleEvent {
}
