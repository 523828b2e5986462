package queue;

import java.util.HashSet;
import java.util.Set;

import tasks.PendingTask;

/** Tracks the tasks still running; each one leaves the set, under the lock, when it completes. */
public final class TaskTracker {
    public final Object lock = new Object();
    public final Set<PendingTask> pending = new HashSet<>();
}
