package app.threading;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import validation.Checks;

/**
 * Builds threads that all carry the same given name. The name is passed to Checks.checkNotNull
 * before being kept.
 */
public class NamedThreadFactory implements ThreadFactory {
    public final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    public final String threadName;

    public NamedThreadFactory(String name) {
        Checks.checkNotNull(name, "Name must not be null");
        this.threadName = name;
    }

    
    @Override
    public final Thread newThread(Runnable runnable) {
        // The task is wrapped in a PriorityRunnable of kind 0, which sets thread priority 0 and
        // then runs it.
        PriorityRunnable priorityRunnable = new PriorityRunnable(runnable, 0);
        Thread thread = this.defaultFactory.newThread(priorityRunnable);
        thread.setName(threadName);
        return thread;
    }
}
