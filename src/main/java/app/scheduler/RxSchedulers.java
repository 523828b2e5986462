package app.scheduler;

import app.reactive.Scheduler;
import app.rx.RxUtils;

import io.reactivex.internal.schedulers.a_2;
import io.reactivex.internal.schedulers.c_2;
import io.reactivex.internal.schedulers.d_2;
import io.reactivex.internal.schedulers.g_2;
import io.reactivex.internal.schedulers.h_2;

import java.util.concurrent.Callable;

/**
 * Shared {@link Scheduler} instances, each obtained through {@link RxUtils#requireScheduler}.
 */
public final class RxSchedulers {

    /**
     * Assigned once in the static block below; if requireScheduler throws there, class
     * initialization fails and this class cannot be used afterwards.
     */
    public static final Scheduler main;

    public static final Scheduler computation;

    /** Obtains the shared schedulers through {@link RxUtils#requireScheduler}. */
    static {
        // The returned scheduler is not kept; only main and computation are exposed as fields.
        RxUtils.requireScheduler(new HolderSupplier());

        // Each holder class is first initialized when its supplier's call runs, so its scheduler
        // is built inside requireScheduler.
        main = RxUtils.requireScheduler(new SingleSupplier());

        computation = RxUtils.requireScheduler(new ComputationSupplier());

        // Reads the shared h_2 instance, which initializes its class
        h_2 trampoline = h_2.b;
        h_2 trampolineAgain = h_2.b;

        RxUtils.requireScheduler(new ThirdSupplier());
    }

    /**
     * Supplies {@link TrampolineHolder#instance}.
     */
    public static final class HolderSupplier implements Callable<Scheduler> {

        @Override
        public Scheduler call() throws Exception {
            return TrampolineHolder.instance;
        }
    }

    /**
     * Supplies {@link SingleHolder#instance}.
     */
    public static final class SingleSupplier implements Callable<Scheduler> {

        @Override
        public Scheduler call() throws Exception {
            return SingleHolder.instance;
        }
    }

    /**
     * Supplies {@link ComputationHolder#instance}.
     */
    public static final class ComputationSupplier implements Callable<Scheduler> {

        @Override
        public Scheduler call() throws Exception {
            return ComputationHolder.instance;
        }
    }

    /**
     * Supplies {@link ThirdHolder#instance}.
     */
    public static final class ThirdSupplier implements Callable<Scheduler> {

        @Override
        public Scheduler call() throws Exception {
            return ThirdHolder.instance;
        }
    }

    /** Holds a fixed instance of a {@link g_2}. */
    public static final class TrampolineHolder {
        /**
         * Built on the first read of instance, which the JVM performs at most once even across
         * threads.
         */
        public static final Scheduler instance = new g_2();
    }

    /** Holds a fixed instance of a {@link a_2}. */
    public static final class SingleHolder {
        public static final Scheduler instance = new a_2();
    }

    /** Holds a fixed instance of a {@link c_2}. */
    public static final class ComputationHolder {
        public static final Scheduler instance = new c_2();
    }

    /**
     * Holds a fixed instance of a {@link d_2}.
     */
    public static final class ThirdHolder {
        public static final Scheduler instance = new d_2();
    }
}
