/*
 * Switches the app's language. setAppLocale applies a Locale built from the language code to the
 * context's resources, saves the code under "language" in the "sharedPrefs" preferences, and then
 * calls applyNativeLocale, which also sets the locale at platform level on newer API levels.
 */
package app.ui2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import androidx.core.os.LocaleListCompat;

import java.util.Locale;

import localesupport.AppLocaleDelegate;

public class LocaleHelper {

    public static void setAppLocale(String language, Context context) {
        // The preferences are fetched before the locale is applied, but written only after the
        // resources are updated.
        SharedPreferences preferences = context.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);

        Locale myLocale;

        // new Locale throws NullPointerException for a null language, so nothing is applied or
        // saved in that case.
        myLocale = new Locale(language);
        Resources res = context.getResources();
        DisplayMetrics displayMetrics = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // Only the resources of the given context are updated; other contexts keep their
        // configuration until they are refreshed.
        conf.locale = myLocale;
        res.updateConfiguration(conf, displayMetrics);
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        resources.updateConfiguration(config, dm);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("language", language);
        // apply writes asynchronously, so a read of "language" from another context right after
        // this call may still see the old value.
        editor.apply();

        // Native per-app locale (Android 13+)
        applyNativeLocale(language);
    }

    /**
     * Applies the locale at the platform level on API 33 and above; does nothing on older versions.
     *
     * @param language language code, "sw" selects Swahili (Tanzania), anything else British English
     */
    public static void applyNativeLocale(String language) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            LocaleListCompat localeList;
            // Only the exact code "sw" selects Swahili; "SW", "sw-TZ" or any other value falls to
            // British English.
            if (language.equals("sw")) {
                localeList = LocaleListCompat.forLanguageTags("sw-TZ");
            } else {
                // BCP-47 tag for British English
                localeList = LocaleListCompat.forLanguageTags("en-GB");
            }
            AppLocaleDelegate.setApplicationLocales(localeList);
        }
    }
}
