package gg;

import android.content.Context;

import app.prefs.AppPrefs;

/** The app's handle on the campaign layer: its language and its client (b). */
public final class d_2 {

    public final Context context;
    public final w4.a_2 b;

    public d_2(Context context) {
        this.context = context;
        this.b = new a5.a_2(context);
    }

    /** The language campaigns are shown in. */
    public void a(String language) {
        AppPrefs.getInstance(context).setCurrentLang(language);
    }
}
