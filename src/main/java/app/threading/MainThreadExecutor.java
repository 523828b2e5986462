/*
 * Runs each command by posting it to a handler built from the given Looper, never inline on the
 * caller's thread.
 */
package app.threading;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.internal.common.i_2;

import java.util.concurrent.Executor;

public class MainThreadExecutor implements Executor {
    public final Handler handler;

    public MainThreadExecutor(Looper looper) {
        this.handler = new i_2(looper);
    }

    @Override
    public final void execute(Runnable command) {
        this.handler.post(command);
    }
}
