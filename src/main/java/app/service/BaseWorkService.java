package app.service;

import android.content.Intent;

import androidx.core.app.JobIntentService;

/** A work service of the push layer: queued work goes to handleWork on a background thread. */
public abstract class BaseWorkService extends JobIntentService {

    public abstract void handleWork(Intent intent);

    @Override
    protected void onHandleWork(Intent intent) {
        handleWork(intent);
    }
}
