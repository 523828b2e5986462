// Stand-in for the per-app language call of AndroidX AppCompat 1.6 (AppCompatDelegate's
// setApplicationLocales), which the served AppCompat 1.3.1 lacks: it makes the given locales the
// process default, so resources and formats read afterwards follow the chosen language.
package localesupport;

import android.os.LocaleList;

import androidx.core.os.LocaleListCompat;

public final class AppLocaleDelegate {

    private AppLocaleDelegate() {
    }

    public static void setApplicationLocales(LocaleListCompat locales) {
        LocaleList list = (LocaleList) locales.unwrap();
        LocaleList.setDefault(list);
    }
}
