// Stand-in for a Google Play services Tasks internal (not served) that the app's merged listener
// casts to: a listener that holds the task it cancels, or the task that it completes.
package da;

public final class k_2 {
    public final a_2 a = new a_2();

    /** The task that the listener cancels, fails or completes. */
    public static final class a_2 {
        public boolean canceled;
        public Object result;
        public Exception exception;

        public void x() {
            canceled = true;
        }

        /** Fails the task with the exception. */
        public void v(Exception e) {
            exception = e;
        }

        /** Completes the task with the value. */
        public void w(Object value) {
            result = value;
        }
    }
}
