package scheduling;

import io.reactivex.Completable;

/** Where a scheduler keeps its streams: reading one back completes once it is loaded. */
public interface StreamCache {
    Completable read(ReactiveStream stream);
}
