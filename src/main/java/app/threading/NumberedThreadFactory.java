package app.threading;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Builds threads named after a prefix plus a running number, so "io" gives "io[0]", then "io[1]",
 * and so on.
 */
public class NumberedThreadFactory implements ThreadFactory {
    public final AtomicInteger threadCount;
    public final ThreadFactory defaultFactory;
    public final String threadName;

    public NumberedThreadFactory(String name) {
        this.threadCount = new AtomicInteger();
        this.defaultFactory = Executors.defaultThreadFactory();
        this.threadName = name;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        // The task is wrapped so it runs at thread priority 0.
        PriorityRunnable priorityRunnable = new PriorityRunnable(runnable, 0);
        Thread thread = this.defaultFactory.newThread(priorityRunnable);
        // getAndIncrement hands each call a distinct number even when threads are created
        // concurrently, and numbering starts at 0.
        int andIncrement = this.threadCount.getAndIncrement();
        thread.setName(this.threadName + "[" + andIncrement + "]");
        return thread;
    }
}
