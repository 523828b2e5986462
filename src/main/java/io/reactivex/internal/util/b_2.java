package io.reactivex.internal.util;

import app.util.function.Observer;

/**
 * An Observer that just records the disposable it receives.
 */
public final class b_2 implements Observer {

    /**
     * Overwritten on each accept; holds the last value received.
     */
    public io.reactivex.disposables.b_2 a;

    @Override
    public void accept(Object value) throws Exception {
        // Throws ClassCastException if the value is not an io.reactivex.disposables.b_2.
        a = (io.reactivex.disposables.b_2) value;
    }

}
