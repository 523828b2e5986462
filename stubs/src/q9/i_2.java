// Stand-in for a Google Play services location internal (not served): the connection (a) of a
// location client, checked before its service is used.
package q9;

public class i_2 {
    public a_2 a;

    /** A client's connection to the service. */
    public interface a_2 {
        /** Throws IllegalStateException when the client is not connected. */
        void a();

        /** The connected service. */
        Object b();
    }
}
