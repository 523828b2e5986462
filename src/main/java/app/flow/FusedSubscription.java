package app.flow;

import streams.Subscription;

/**
 * Joins the queue-with-fusion contract and a Subscription into one object.
 */
public interface FusedSubscription<T> extends QueueSubscription<T>, Subscription {
}
