// Stand-in for the media player library's video ads loader (ExoPlayer's ads extension, not served),
// under the shrunk name this code reaches it by: the ads manager (u), the player it listens to (n),
// where the ads stand (Q), and the volume and progress it keeps when the player lets it go.
package j7;

public class a_2 {

    /** Plays the ads; pause stops the one that plays. */
    public static class AdsManager {

        public boolean playing;

        public void pause() {
            playing = false;
        }
    }

    /** The player: its position, and n(listener) stops telling that listener of its events. */
    public interface Player {

        long getCurrentPosition();

        void n(Object listener);
    }

    /** Where the ads stand: e(position) gives the state that resumes the ad at that position. */
    public static final class AdState {

        public final long resumePositionUs;

        public AdState(long resumePositionUs) {
            this.resumePositionUs = resumePositionUs;
        }

        public AdState e(long resumePositionUs) {
            return new AdState(resumePositionUs);
        }
    }

    public AdsManager u;
    public Player n;
    public Object m;
    public AdState Q = new AdState(0L);
    /** T: an ad is loaded into the player; W: the player plays an ad now. */
    public boolean T;
    public boolean W;
    public int volume = 100;
    public int s;
    public long p;
    public long o;

    public int getVolume() {
        return volume;
    }

    public long getAdProgress() {
        return n != null && W ? n.getCurrentPosition() : p;
    }

    public long getContentProgress() {
        return n != null && !W ? n.getCurrentPosition() : o;
    }
}
