package settings;

import android.content.Context;

import app.prefs.AppPrefs;

/** The app's settings, kept in its preferences. */
public class AppSettings {

    public final AppPrefs preferences;

    public AppSettings(Context context) {
        preferences = AppPrefs.getInstance(context);
    }
}
