package events;

/** Posted after a tone has been added to or removed from a playlist. */
public class PlaylistChangedEvent {
}
