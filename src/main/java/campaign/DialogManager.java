package campaign;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Keeps the campaign on screen, a screen or a dialog, with its campaign id, so that a new
 * campaign or the user's leaving can close it.
 */
public final class DialogManager {
    public static DialogManager instance;

    public String campaignId = "";
    public WeakReference<Activity> activity;
    public WeakReference<Dialog> dialog;

    public static synchronized DialogManager getInstance() {
        if (instance == null) instance = new DialogManager();
        return instance;
    }

    /** The campaign screen now showing. */
    public synchronized void register(Activity screen, String id) {
        activity = new WeakReference<>(screen);
        dialog = null;
        campaignId = id;
    }

    /** The campaign dialog about to show. */
    public synchronized void showDialog(Dialog shown, Context context, String id) {
        dialog = new WeakReference<>(shown);
        activity = null;
        campaignId = id;
    }

    /** Closes the campaign on screen; true when there was one. */
    public synchronized boolean dismiss(Context context) {
        boolean closed = false;
        Activity screen = activity == null ? null : activity.get();
        if (screen != null && !screen.isFinishing()) {
            screen.finish();
            closed = true;
        }
        Dialog shown = dialog == null ? null : dialog.get();
        if (shown != null && shown.isShowing()) {
            shown.dismiss();
            closed = true;
        }
        activity = null;
        dialog = null;
        return closed;
    }
}
