// Stand-in for a transport runtime internal (not served): the encoding that its event store
// names its stored events with.
package r6;

public final class b_2 {
    public final String name;

    public b_2(String name) {
        this.name = name;
    }
}
