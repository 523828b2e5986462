/*
 * Holds one SchedulerProvider and one ChannelRequest for its whole life. Used in an RxJava filter,
 * it drops every StreamEntry that matches accepts for that request and keeps the rest.
 */
package app.api;

import channel.ChannelRequest;
import io.reactivex.functions.Predicate;
import scheduling.SchedulerProvider;
import scheduling.StreamEntry;

/** Passes an entry that the scheduler does not match with the request. */
public class SnapshotCheck implements Predicate<StreamEntry> {
    public final SchedulerProvider schedulerProvider;
    public final ChannelRequest request;

    public SnapshotCheck(SchedulerProvider schedulerProvider, ChannelRequest request) {
        this.schedulerProvider = schedulerProvider;
        this.request = request;
    }

    @Override
    public boolean test(StreamEntry entry) {
        return !schedulerProvider.matches(entry, request);
    }
}
