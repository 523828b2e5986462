package ringback;

import storage.CleanableStore;
import tasks.TaskRunner;

// Holds either the dialog (as list click listener) or the store to clean up
public final class CleanupTask implements BottomSheetAdapter.OnItemActionListener, TaskRunner.Task {
    /**
     * Holds a RingBackDialog when used as the list listener, and a CleanableStore when run as a
     * task.
     */
    public final Object task;

    public CleanupTask(Object task2) {
        this.task = task2;
    }

    @Override
    public final Object execute() {
        // Only valid when task is a CleanableStore. The dialog-holding instance would throw
        // ClassCastException.
        return ((CleanableStore) this.task).cleanUp();
    }
}
