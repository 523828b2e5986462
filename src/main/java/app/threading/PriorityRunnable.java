package app.threading;

import android.os.Process;

import com.google.android.gms.measurement.internal.l5_2;

public final class PriorityRunnable implements Runnable {
    public final int kind;
    public final Object target;

    @Override
    public final void run() {
        // kind 0 runs the wrapped Runnable at default priority; any other kind copies a field of the measurement object
        switch (kind) {
            case 0:
                // sets the running thread to default priority before the task, whatever priority
                // it had before
                Process.setThreadPriority(0);
                ((Runnable) target).run();
                return;
            default:
                l5_2 task = (l5_2) target;
                l5_2 source = ((l5_2) target);
                task.e = source.j;
                return;
        }

    }

    /**
     * kind 0 needs a Runnable target and any other kind an l5_2, or run throws ClassCastException
     */
    public PriorityRunnable(Object thread, int internalKind) {
        this.kind = internalKind;
        this.target = thread;
    }
}
