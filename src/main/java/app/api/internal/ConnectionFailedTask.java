/*
 * Task that, when run, reports a failure to its listener with a new ConnectionResult of code 16
 * and no resolution.
 */
package app.api.internal;

import app.api.client.ApiClient;
import com.google.android.gms.common.ConnectionResult;

public final class ConnectionFailedTask extends BaseTask {
    public final ApiClient.ConnectionFailedListener callback;

    public ConnectionFailedTask(TaskContext task, ApiClient.ConnectionFailedListener callback) {
        super(task);
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.callback.onResult(new ConnectionResult(16, null));
    }
}
