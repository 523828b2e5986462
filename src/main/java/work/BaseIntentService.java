package work;

import androidx.core.app.JobIntentService;

/** A work service of the campaign layer: queued work goes to onHandleWork on a background thread. */
public abstract class BaseIntentService extends JobIntentService {
}
