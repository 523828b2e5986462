/*
 * Runnable that carries one untyped target and a kind code, so one class serves several posted
 * tasks; run casts the target by kind. Kind 0 redraws the options popup's rows, kind 1 reports an
 * inserted item to a fragment's list adapter and scrolls to the top, and any other kind saves a
 * launcher's string values into shared preferences.
 */
package dialog;

import android.content.SharedPreferences;

import app.ui3.ShuffleFragment;
import storage.AdWebLauncher;

public final class RunnableTask implements Runnable {
    public final int kind;
    public final Object target;

    public RunnableTask(Object target, int kind)
    {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch(kind) {
            case 0:
                ((OptionsPopup) target).adapter.notifyDataSetChanged();
                break;
            case 1:
                ((ShuffleFragment)target).adapter.notifyItemInserted(((ShuffleFragment)target).items.size());
                ((ShuffleFragment)target).recyclerView.scrollToPosition(0);
                break;
            default:
                AdWebLauncher launcher = (AdWebLauncher) target;
                // Locking the value collection keeps it from changing while it is joined.
                synchronized(launcher.values) {
                    SharedPreferences.Editor editor = launcher.preferences.edit();
                    String key = launcher.key;
                    // join all values, each followed by the separator
                    StringBuilder builder = new StringBuilder();
                    for (String value : launcher.values) {
                        builder.append(value);
                        builder.append(launcher.separator);
                    }
                    // commit writes synchronously and blocks until stored; values a and b with
                    // separator ";" are stored as "a;b;", and an empty collection stores an empty
                    // string.
                    editor.putString(key, builder.toString()).commit();
                }
                break;
        }

        return;
    }
}
