package io.reactivex.internal.util;

import io.reactivex.functions.Consumer;

/**
 * An Observer that just records the disposable it receives.
 */
public final class b_2 implements Consumer {

    /**
     * Overwritten on each accept; holds the last value received.
     */
    public io.reactivex.disposables.Disposable a;

    @Override
    public void accept(Object value) throws Exception {
        // Throws ClassCastException if the value is not an io.reactivex.disposables.Disposable.
        a = (io.reactivex.disposables.Disposable) value;
    }

}
