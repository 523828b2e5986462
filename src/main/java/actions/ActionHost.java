package actions;

/**
 * Holds the action that a task runs when it executes.
 */
public class ActionHost {
    public Action action;

    /** Work that runs once, for its effect. */
    public interface Action {
        void perform();
    }
}
