/*
 * Lets a job's completion interrupt the thread that built the handler, using a CAS-guarded state
 * so interruption and disposal do not overlap. register subscribes invoke to the job's completion.
 * invoke moves from initial to interrupting, interrupts the thread and then marks it interrupted.
 * dispose moves from initial to disposed and releases the subscription, spins while an interrupt
 * is in progress, and after an interrupt clears the calling thread's interrupt flag.
 */
package kotlinx.coroutines;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Interrupts the thread that created it when invoked by the job it is registered with. */
public final class ThreadInterruptHandler implements Function1 {
    public DisposableHandle disposable;

    public final Thread thread;

    public final Job job;

    // 0: initial, 1: disposed, 2: interrupting, 3: interrupted
    private volatile int _state = 0;

    {
        // Captured in an instance initializer, so the thread interrupted is the one that ran the
        // constructor, not the one that later completes the job.
        thread = Thread.currentThread();
    }

    public ThreadInterruptHandler(Job job) {
        this.job = job;
    }

    public final void register() {
        disposable = job.invokeOnCompletion(true, true, this);
        for (; ; ) {
            int state = _state;
            switch (state) {
                case 0:
                    if (STATE_UPDATER.compareAndSet(this, state, 0)) return;
                    break;
                case 2:
                case 3:
                    return;
                default:
                    illegalState(state);  // error
            }
        }
    }

    @Override
    public Object invoke(Object obj) {
        Throwable cause = (Throwable) obj;
        for (; ; ) {
            int state = _state;
            switch (state) {
                case 0:
                    // A failed CAS means the state changed concurrently, so the loop rereads it.
                    // Entering 2 before interrupting lets dispose see the interrupt in progress
                    // and wait for 3.
                    if (!STATE_UPDATER.compareAndSet(this, state, 2)) {
                        continue;
                    }
                    thread.interrupt();
                    // A plain volatile write is enough here, because only the thread that won the
                    // CAS to 2 reaches this line.
                    _state = 3;
                    break;
                case 1:
                case 2:
                case 3:
                    break;
                default:
                    illegalState(state);  // error
            }
            return Unit.INSTANCE;
        }
    }


    public final void dispose() {
        for (; ; ) {
            int state = _state;
            switch (state) {
                // not registered yet, try to clear
                case 0:
                    if (STATE_UPDATER.compareAndSet(this, state, 1)) {
                        if(disposable != null){
                            disposable.dispose();
                        }
                        return;
                    }
                    break;
                case 2:
                    // spin
                    break;
                case 3:
                    // clears the pending interrupt flag
                    if (Thread.interrupted()) {/* nothing */}
                    return;
                default:
                    illegalState(state); // error
            }
        }
    }

    public final Void illegalState(int state) {
        throw new IllegalStateException(("Illegal state " + state).toString());
    }

    /**
     * The updater finds _state by name and requires it to stay a volatile int, or class
     * initialization fails.
     */
    public static final AtomicIntegerFieldUpdater STATE_UPDATER = AtomicIntegerFieldUpdater.newUpdater(ThreadInterruptHandler.class, "_state");
}
