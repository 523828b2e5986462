/*
 * Base for an operator subscriber that sits between an upstream and a ConditionalSubscriber and
 * also serves as the downstream's fused subscription. onSubscribe accepts a single upstream, keeps
 * it as queue when it supports fusion, then hands this object downstream. request, cancel, clear
 * and isEmpty forward to upstream or queue. The done flag lets through only the first terminal
 * signal: a later onError goes to RxUtils.reportError, and a later onComplete is dropped. fail
 * rethrows fatal errors, cancels upstream, then routes the error through onError.
 */
package reactive;

import app.flow.ConditionalSubscriber;
import app.flow.FusedSubscription;

import io.reactivex.exceptions.Exceptions;

import app.rx.RxUtils;

import io.reactivex.internal.subscriptions.SubscriptionHelper;

import org.reactivestreams.Subscription;

public abstract class BasicFuseableSubscriber<T, R> implements ConditionalSubscriber<T>, FusedSubscription<R> {
    public final ConditionalSubscriber<? super R> downstream;

    public Subscription upstream;

    public FusedSubscription<T> queue;

    public boolean done;

    public int sourceMode;

    public BasicFuseableSubscriber(ConditionalSubscriber<? super R> downstream) {
        this.downstream = downstream;
    }

    public final void fail(Throwable t) {
        Exceptions.throwIfFatal(t);
        upstream.cancel();
        onError(t);
    }

    // Passes the fusion request to the upstream queue unless bit 4 of the mode is set.
    public final int transitiveFusion(int mode) {
        FusedSubscription<T> c = queue;
        // For example, mode 3 & 4 is 0, so the request is forwarded to the queue. Mode 7 & 4 is 4,
        // so 0 is returned without asking upstream.
        if (c != null && (mode & 4) == 0) {
            int m = c.requestFusion(mode);
            // Zero means the upstream refused fusion, so sourceMode keeps its earlier value.
            if (m != 0) {
                sourceMode = m;
            }
            return m;
        }
        return 0;
    }

    @Override
    public void cancel() {
        upstream.cancel();
    }

    @Override
    public void clear() {
        queue.clear();
    }

    @Override
    public boolean isEmpty() {
        return queue.isEmpty();
    }

    @Override
    public final boolean offer(R value) {
        // Values only flow downstream through this subscription, so the queue's offer is refused.
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }
        done = true;
        downstream.onComplete();
    }

    @Override
    public void onError(Throwable t) {
        if (done) {
            RxUtils.reportError(t);
            return;
        }
        done = true;
        downstream.onError(t);
    }

    @Override
    public final void onSubscribe(Subscription s) {
        if (SubscriptionHelper.validate(this.upstream, s)) {
            this.upstream = s;
            if (s instanceof FusedSubscription) {
                queue = (FusedSubscription<T>)s;
            }
            downstream.onSubscribe(this);
        }
    }

    @Override
    public void request(long n) {
        upstream.request(n);
    }
}
