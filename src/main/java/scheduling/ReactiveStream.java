package scheduling;

/**
 * A stream of entries that a scheduler hands on.
 */
public interface ReactiveStream {
}
