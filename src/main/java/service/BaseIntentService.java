package service;

import android.content.Intent;

import androidx.core.app.JobIntentService;

/** A work service of the campaign layer: queued work goes to onHandleIntent on a background thread. */
public abstract class BaseIntentService extends JobIntentService {

    public abstract void onHandleIntent(Intent intent);

    @Override
    protected void onHandleWork(Intent intent) {
        onHandleIntent(intent);
    }
}
