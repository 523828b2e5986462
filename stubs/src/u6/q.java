// Stand-in for a transport runtime internal (not served): the transport context that events are
// stored and uploaded under, named by its backend.
package u6;

public final class q {
    public final String backendName;

    public q(String backendName) {
        this.backendName = backendName;
    }
}
