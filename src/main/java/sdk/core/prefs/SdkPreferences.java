package sdk.core.prefs;

import android.content.Context;

import app.prefs.AppPrefs;

/** The campaign layer's on/off setting, kept in the app preferences. */
public final class SdkPreferences {
    public final AppPrefs prefs;

    private SdkPreferences(AppPrefs prefs) {
        this.prefs = prefs;
    }

    public static SdkPreferences getInstance(Context context) {
        return new SdkPreferences(AppPrefs.getInstance(context));
    }

    public boolean isEnabled() {
        return prefs.isNotifEnabled();
    }
}
