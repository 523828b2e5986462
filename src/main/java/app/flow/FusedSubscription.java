/*
 * Combines the queue-fusion contract with a Reactive Streams Subscription in one type.
 */
package app.flow;

import org.reactivestreams.Subscription;

public interface FusedSubscription<T> extends QueueSubscription<T>, Subscription {
}
