package app.background;

import android.content.Context;

import app.registration.RegistrationTask;

/**
 * Passes a {@link Context} to {@link RegistrationTask#sendGcmUpdate} when run.
 */
public class ContextRunnable implements Runnable {

    public final Context context;

    public ContextRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // The second argument is always null here; only the context differs between instances.
        RegistrationTask.sendGcmUpdate(context, null);
    }
}
