package config;

import android.app.LocaleManager;
import android.content.Context;
import android.os.Build;
import android.os.LocaleList;

import androidx.core.os.LocaleListCompat;

/** The campaign screens' settings, which they look up before showing, and the app's locales. */
public final class AppConfig {
    public static ConfigSettings.Alert alert;
    public static ConfigSettings.Settings settings;
    public static ConfigSettings.Mode mode;

    /** The locales that the app asked for while the framework kept none; null until then. */
    public static LocaleListCompat requestedLocales;
    /** True once the stored locales have been checked against the framework's locale service. */
    public static boolean initialized;
    /** The context that the locales were last applied with. */
    public static Context context;

    private AppConfig() {
    }

    /** The framework's locale service, or null below API 33 or before any locale was applied. */
    public static Object getLocaleManager() {
        return context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ? null : context.getSystemService("locale");
    }

    /** Hands the app's stored language to the framework's locale service, where there is one. */
    public static void applyLocale(Context context) {
        AppConfig.context = context;
        Object manager = getLocaleManager();
        String tag = ConfigSettings.getStoredLocaleTag(context);
        if (manager != null && !tag.isEmpty()) {
            LocaleApi.setLocales(manager, LocaleHelper.forLanguageTags(tag));
        }
    }

    /** The calls of the framework's locale service (API 33), on the object getLocaleManager gives. */
    public static final class LocaleApi {
        public static LocaleList getLocales(Object manager) {
            return ((LocaleManager) manager).getApplicationLocales();
        }

        public static void setLocales(Object manager, LocaleList locales) {
            ((LocaleManager) manager).setApplicationLocales(locales);
        }
    }

    public static final class LocaleHelper {
        public static LocaleList forLanguageTags(String tags) {
            return LocaleList.forLanguageTags(tags);
        }
    }
}
