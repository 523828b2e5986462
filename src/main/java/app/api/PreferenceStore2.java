/*
 * Wraps the private "PersistentSharedPref" preferences file and shares it through a static
 * instance that callers create lazily.
 */
package app.api;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore2 {
    public SharedPreferences preferences;

    public PreferenceStore2(Context c) {
        preferences = c.getSharedPreferences("PersistentSharedPref", Context.MODE_PRIVATE);
    }

    public static PreferenceStore2 instance;
}
