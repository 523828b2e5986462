package common;

import io.reactivex.CompletableSource;
import io.reactivex.functions.Function;
import scheduling.ReactiveStream;
import scheduling.SchedulerProvider;

/** Has the scheduler store a stream; kind 4 is the only kind that the app creates. */
public class ProviderAction implements Function<ReactiveStream, CompletableSource> {
    public final SchedulerProvider schedulerProvider;
    public final int kind;

    public ProviderAction(SchedulerProvider schedulerProvider, int kind) {
        this.schedulerProvider = schedulerProvider;
        this.kind = kind;
    }

    @Override
    public CompletableSource apply(ReactiveStream stream) {
        return schedulerProvider.write(stream);
    }
}
