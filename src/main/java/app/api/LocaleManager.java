/*
 * Resolves the app locale from a stored preference or the system configuration and can apply it to
 * Android resources. getLocale reads the "app_selected_locale" key through the PreferenceStore2
 * singleton, which is created on first use. With no stored value it falls back to the system
 * language; with a stored value it builds a Locale from it. A locale is applied through
 * wrapContext on Android N and later or updateLocale before N, and both of these also change the
 * JVM default locale.
 */
package app.api;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.rbt.SdkState;

public class LocaleManager {
    public PreferenceStore2 prefs;

    public LocaleManager(Context context) {
        if (PreferenceStore2.instance == null) {
            PreferenceStore2.instance = new PreferenceStore2(context);
        }
        prefs = PreferenceStore2.instance;
    }

    /**
     * Sets the locale as the JVM and LocaleList default and writes it, with its layout direction,
     * into the context's configuration. It then returns a new context created from that
     * configuration.
     */
    public static Context wrapContext(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        LocaleList localeList = new LocaleList(locale);
        LocaleList.setDefault(localeList);
        configuration.setLocales(localeList);
        configuration.setLayoutDirection(locale);
        return context.createConfigurationContext(configuration);
    }

    public static Context updateLocale(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        // Takes resources from the SDK's stored application context when there is one, otherwise
        // from the given context. The configuration is updated in place, and the passed context is
        // returned as is.
        Context appContext = SdkState.appContext;
        Resources resources =
                appContext != null
                        ? appContext.getResources()
                        : context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        configuration.locale = locale;
        configuration.setLayoutDirection(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }

    public Locale getLocale(Context context, boolean defaultLangEn, boolean changeLang) {
        String lang_id =
                prefs.preferences.getString(
                        "app_selected_locale",
                        null);
        if (lang_id == null) {
            String systemLanguage =
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                            ? Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage()
                            : Resources.getSystem().getConfiguration().locale.getLanguage();
            Locale locale =
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                            ? Resources.getSystem()
                            .getConfiguration()
                            .getLocales()
                            .get(0)
                            : Resources.getSystem().getConfiguration().locale;
            // Only when defaultLangEn is false is the system language matched against the
            // supported list and applied. Otherwise the system locale is returned and resources
            // are left untouched.
            if (!defaultLangEn) {
                List<String> languages = new ArrayList<> ();
                languages.add("en");
                String currentLanguage = "";
                for (int i = 0; i < languages.size(); i++) {
                    // A match is an equal code or a code that contains the entry. For example,
                    // "fr" matches nothing, so currentLanguage and locale fall back to the first
                    // entry, "en".
                    if (systemLanguage.equalsIgnoreCase(languages.get(i))
                            || systemLanguage.contains((CharSequence) languages.get(i))) {
                        currentLanguage = languages.get(i);
                    }
                }
                if (currentLanguage.equalsIgnoreCase("")) {
                    currentLanguage = languages.get(0);
                    locale = new Locale(languages.get(0));
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    wrapContext(context, currentLanguage);
                } else {
                    updateLocale(context, currentLanguage);
                }
            }
            return locale;
        } else {
            // Reads the same key again through the singleton, creating it from the context if it
            // is still null.
            if (PreferenceStore2.instance == null) {
                PreferenceStore2.instance = new PreferenceStore2(context);
            }
            String lang =
                    PreferenceStore2.instance
                            .preferences
                            .getString("app_selected_locale", null);
            Locale locale = new Locale(lang);
            // The stored locale is applied to resources only when changeLang is true, and it is
            // returned either way.
            if (changeLang) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    wrapContext(context, locale.getLanguage());
                } else {
                    updateLocale(context, locale.getLanguage());
                }
            }
            return locale;
        }
    }
}
