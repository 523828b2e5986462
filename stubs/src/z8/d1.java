// Stand-in for a Google Play services internal (not served): what a connected service offers,
// the names of its features (b).
package z8;

public class d1 {
    public String[] b;
}
