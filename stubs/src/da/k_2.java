// Stand-in for a Google Play services Tasks internal (not served) that the app's merged listener
// casts to: a listener that holds the task it cancels.
package da;

public final class k_2 {
    public final a_2 a = new a_2();

    /** The task that the listener cancels. */
    public static final class a_2 {
        public boolean canceled;

        public void x() {
            canceled = true;
        }
    }
}
