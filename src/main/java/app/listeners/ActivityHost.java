package app.listeners;

/**
 * Marks the object of a screen that its search listeners call back into.
 */
public interface ActivityHost {
}
