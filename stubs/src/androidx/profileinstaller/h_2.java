// Stand-in for a profile installer internal (the library is not in this build): the executor
// that runs each task on the calling thread.
package androidx.profileinstaller;

import java.util.concurrent.Executor;

public final class h_2 {
    public static final Executor b = new Executor() {
        @Override
        public void execute(Runnable task) {
            task.run();
        }
    };
}
