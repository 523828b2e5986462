package app.background;

import android.content.Context;

import app.registration.RegistrationTask;

/**
 * Passes a {@link Context} and a {@link String} to
 * {@link RegistrationTask#fetchGcmMessage} when run.
 */
public class ContextStringRunnable implements Runnable {

    public final Context context;
    public final String name;

    /**
     * Both values are captured once here and passed unchanged each time run() is called.
     */
    public ContextStringRunnable(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    @Override
    public void run() {
        RegistrationTask.fetchGcmMessage(context, name);
    }
}
