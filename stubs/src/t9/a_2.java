// Stand-in for a Google Play services location internal (not served) that the app's merged
// callback casts to: a last-location request, with the package it is made for (b).
package t9;

public class a_2 {
    public String b;
}
