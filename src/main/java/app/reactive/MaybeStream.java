package app.reactive;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.functions.Function;

/** A value that may come later, or not at all, with the step that turns it into the next one. */
public final class MaybeStream<T> extends Maybe<T> {

    public final MaybeSource<T> source;

    public MaybeStream(MaybeSource<T> source) {
        this.source = source;
    }

    /** The stream of each value passed through the step. */
    public <R> MaybeStream<R> transform(Function<? super T, ? extends R> step) {
        return new MaybeStream<>(map(step));
    }

    @Override
    protected void subscribeActual(MaybeObserver<? super T> observer) {
        source.subscribe(observer);
    }
}
