package scheduling;

import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.disposables.Disposables;

/** Once a stream is read back, makes it the stream in use, then completes. */
public class ResultConsumer implements CompletableSource {
    public final SchedulerProvider provider;
    public final ReactiveStream stream;

    public ResultConsumer(SchedulerProvider provider, ReactiveStream stream) {
        this.provider = provider;
        this.stream = stream;
    }

    @Override
    public void subscribe(CompletableObserver observer) {
        observer.onSubscribe(Disposables.empty());
        SchedulerProvider.defaultStream = stream;
        observer.onComplete();
    }
}
