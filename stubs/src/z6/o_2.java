// Stand-in for a transport runtime internal (not served) that the app's merged callbacks cast to:
// it hands each transport context that has events waiting to the work scheduler.
package z6;

public class o_2 {
    public final a_2 b;
    public final b_2 c;

    public o_2(a_2 store, b_2 scheduler) {
        b = store;
        c = scheduler;
    }

    /** The event store: the transport contexts that have events waiting. */
    public interface a_2 {
        Iterable<u6.q> M();
    }

    /** The work scheduler: plans the upload of one context's events, with its attempt number. */
    public interface b_2 {
        void b(u6.q context, int attempt);
    }
}
