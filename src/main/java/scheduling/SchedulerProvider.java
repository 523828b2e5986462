package scheduling;

import channel.ChannelRequest;
import io.reactivex.Completable;

/**
 * Decides which stream entries a channel request takes; defaultStream is the stream in use.
 */
public abstract class SchedulerProvider {
    public static ReactiveStream defaultStream;
    public StreamCache cache;

    public abstract boolean matches(StreamEntry entry, ChannelRequest request);

    /** A new entry at the lowest level. */
    public abstract StreamEntry snapshot();

    /** Stores the stream; runs when the returned completable is subscribed. */
    public abstract Completable write(ReactiveStream stream);
}
