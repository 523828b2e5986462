package app.flow;

import reactive.Subscriber;

/**
 * Exposes the Subscriber behind an implementing type through getSubscriber.
 */
public interface SubscriberSource<T> {
    
    Subscriber<T> getSubscriber();
}
