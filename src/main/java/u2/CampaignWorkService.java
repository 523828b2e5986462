package u2;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

/** A work service of the campaign layer: queued work is handed to handleWork on a background thread. */
public abstract class CampaignWorkService extends JobIntentService {

    /** Queues the work for the service class under the job id. */
    public static void enqueue(Context context, Class<?> cls, int jobId, Intent work) {
        enqueueWork(context, cls, jobId, work);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        handleWork(intent);
    }

    public abstract void handleWork(Intent intent);
}
