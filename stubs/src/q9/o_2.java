// Stand-in for a Google Play services location internal (not served) that the app's merged
// callback casts to: a location client, with what its service offers (U) and its connection (c0).
package q9;

public class o_2 {
    public z8.d1 U;
    public i_2 c0;
}
