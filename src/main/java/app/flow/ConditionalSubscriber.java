/*
 * Extends the Flowable subscriber with tryOnNext, which returns a boolean for each item.
 */
package app.flow;

import io.reactivex.FlowableSubscriber;

public interface ConditionalSubscriber<T> extends FlowableSubscriber<T> {

    boolean tryOnNext(T t);
}
