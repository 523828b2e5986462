// Stand-in for a Google Play services location internal (not served): the name of the service
// feature that takes a last-location request with the caller's package (a).
package t9;

public final class x_2 {
    public static final String a = "get_last_location_with_request";

    private x_2() {
    }
}
