package mappers;

import channel.ChannelRequest;
import io.reactivex.functions.Function;
import scheduling.ReactiveStream;
import scheduling.StreamEntry;

/** Puts an entry, one level up, into the stream under the request's key. */
public class StreamMapper implements Function<StreamEntry, ReactiveStream> {
    public final ReactiveStream stream;
    public final ChannelRequest request;

    public StreamMapper(ReactiveStream stream, ChannelRequest request) {
        this.stream = stream;
        this.request = request;
    }

    @Override
    public ReactiveStream apply(StreamEntry entry) {
        return stream.with(request.payload(), entry.next());
    }
}
