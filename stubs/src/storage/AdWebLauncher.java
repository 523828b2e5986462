// Stand-in for a messaging SDK internal (not served) that the app's merged runnable casts to: a
// list of strings that is kept in shared preferences under key, each followed by separator.
package storage;

import android.content.SharedPreferences;

import java.util.ArrayDeque;

public final class AdWebLauncher {
    public final SharedPreferences preferences;
    public final String key;
    public final String separator;
    public final ArrayDeque<String> values = new ArrayDeque<>();

    public AdWebLauncher(SharedPreferences preferences, String key, String separator) {
        this.preferences = preferences;
        this.key = key;
        this.separator = separator;
    }
}
