package config;

import android.content.Context;

import app.prefs.AppPrefs;

/** The kinds of the campaign screens' settings that AppConfig holds; the screens read none of their values. */
public final class ConfigSettings {
    private ConfigSettings() {
    }

    /** The language that the app stored for itself, or "" when none is stored. */
    public static String getStoredLocaleTag(Context context) {
        return AppPrefs.getInstance(context).getAppLanguage();
    }

    public static final class Alert {
    }

    public static final class Settings {
    }

    public static final class Mode {
    }
}
