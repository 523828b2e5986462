package app.events;

/** Asks the activity history to load its lists again. */
public class ReloadEvent {
}
