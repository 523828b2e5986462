package app.api;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore2 {
    public SharedPreferences preferences;

    public PreferenceStore2(Context c) {
        // Mode 0 is Context.MODE_PRIVATE.
        preferences = c.getSharedPreferences("PersistentSharedPref", 0);
    }

    /**
     * Shared instance, created lazily by LocaleManager.
     */
    public static PreferenceStore2 instance;
}
