package scheduling;

/**
 * A stream of entries that a scheduler hands on.
 */
public interface ReactiveStream {

    /** The entry kept under key, or fallback when there is none. */
    StreamEntry combine(String key, StreamEntry fallback);

    /** This stream with entry kept under key. */
    ReactiveStream with(String key, StreamEntry entry);
}
