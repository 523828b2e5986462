// Stand-in for a Firebase Installations internal (not served) that the app's merged runnable casts
// to: with no Play services here, a registration or refresh does nothing.
package com.google.firebase.installations;

public class a_2 {
    public void c(boolean forceRefresh) {
    }
}
