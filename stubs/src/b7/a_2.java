// Stand-in for a transport runtime internal (not served) that the app's merged callbacks
// implement: the guard that runs a piece of work on the event store as one critical section.
package b7;

public final class a_2 {
    /** The work that the guard runs. */
    public interface a_3 {
        Object execute();
    }
}
