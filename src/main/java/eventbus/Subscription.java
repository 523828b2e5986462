/*
 * Pairs a subscriber object with one of its subscriber methods, plus an active flag that starts as
 * true. The flag is volatile, so a change made on one thread is seen by other threads.
 */
package eventbus;

import org.greenrobot.eventbus.SubscriberMethod;

//订阅关系绑定实体，有订阅对象和方法，并有激活状态
public final class Subscription {
    /**
     * 订阅者
     */
    public final Object subscriber;
    /**
     * 订阅方法
     */
    public final SubscriberMethod subscriberMethod;
    /**
     * 是否有效
     */
    public volatile boolean active;

    public Subscription(Object subscriber, SubscriberMethod subscriberMethod) {
        this.subscriber = subscriber;
        this.subscriberMethod = subscriberMethod;
        active = true;
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof Subscription) {
            Subscription otherSubscription = (Subscription) other;
            // Subscribers are compared by identity while methods use equals, so two equal but
            // distinct subscriber objects remain separate subscriptions.
            return subscriber == otherSubscription.subscriber
                    && subscriberMethod.equals(otherSubscription.subscriberMethod);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return subscriber.hashCode() + subscriberMethod.hashCode();
    }
}
