package app.flow;

import reactive.FlowableSubscriber;

/**
 * Subscriber that also offers tryOnNext, which returns a boolean for each item.
 */
public interface ConditionalSubscriber<T> extends FlowableSubscriber<T> {

    boolean tryOnNext(T t);
}
