package scheduling;

import channel.ChannelRequest;

/**
 * Decides which stream entries a channel request takes; defaultStream is the stream in use.
 */
public abstract class SchedulerProvider {
    public static ReactiveStream defaultStream;
    public StreamCache cache;

    public abstract boolean matches(StreamEntry entry, ChannelRequest request);
}
