// Stand-in for Google Play services' task executor (not served): runs a task off the caller.
package tasks;

public final class TaskRunner {

    private TaskRunner() {
    }

    /** Work that a task runs; its value completes the task. */
    public interface Task {

        Object execute() throws Exception;
    }
}
