/*
 * Task that hands a stored ConnectionResult to notifyFailure on the adapter owning the
 * ResolveMissingTask that created it.
 */
package app.api.internal;

import com.google.android.gms.common.ConnectionResult;

public final class DeliverResultTask extends BaseTask {
    public final ResolveMissingTask owner;
    public final ConnectionResult result;

    public DeliverResultTask(ResolveMissingTask owner, TaskContext task, ConnectionResult result) {
        super(task);
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final void run() {
        // Reaches the adapter through owner.owner, not through the TaskContext given to the base
        // class.
        this.owner.owner.notifyFailure(this.result);
    }
}
