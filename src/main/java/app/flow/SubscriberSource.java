/*
 * Declares a source that hands out a Reactive Streams Subscriber.
 */
package app.flow;

import org.reactivestreams.Subscriber;

public interface SubscriberSource<T> {
    
    Subscriber<T> getSubscriber();
}
