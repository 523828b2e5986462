package app.listener;

/** What a campaign's video view tells its screen as playback moves on; each does nothing unless given. */
public interface VideoCallback {
    default void onPrepared() {
    }

    default void onBuffering() {
    }

    default void onPlaying() {
    }

    default void onPaused() {
    }

    default void onStopped() {
    }

    default void onCompleted() {
    }

    default void onSeekStarted() {
    }

    default void onProgressUpdated() {
    }

    /** Playback has reached the campaign's playTime, in seconds. */
    default void onPlayTimeReached() {
    }
}
