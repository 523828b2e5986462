package events;

/** Posted when the user's tones or their playback state change; the screens reload their lists. */
public class PlaybackEvent {
}
