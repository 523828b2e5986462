package app.stream;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/** Turns a list into a stream of its items, in order. */
public final class ToObservableFunction implements Function<Iterable<Object>, ObservableSource<Object>> {

    public static final ToObservableFunction INSTANCE = new ToObservableFunction();

    @Override
    public ObservableSource<Object> apply(Iterable<Object> items) {
        return Observable.fromIterable(items);
    }
}
