/*
 * Adapts the work-service callback to a subclass hook: each handleWork call forwards the intent,
 * together with the application context, to handleIntent.
 */
package app.push;

import android.content.Context;
import android.content.Intent;

import app.service.BaseWorkService;

public abstract class BaseIntentService extends BaseWorkService {

    public static final int DEFAULT_ID = 0;

    public abstract void handleIntent(Intent intent, Context context);

    @Override
    public void handleWork(Intent intent) {
        handleIntent(intent, getApplicationContext());
    }
}
