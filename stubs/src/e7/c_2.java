// Stand-in for the media player library's constants (ExoPlayer, not served), under the shrunk name
// this code reaches it by: a(long) turns milliseconds into the microseconds that ad states count in.
package e7;

public final class c_2 {

    private c_2() {
    }

    public static long a(long milliseconds) {
        return milliseconds * 1000L;
    }
}
