package gg;

import android.content.Context;

import app.prefs.AppPrefs;

/** The app's handle on the campaign layer: its language and its client. */
public final class CampaignHandle {

    public final Context context;
    public final w4.CampaignClient client;

    public CampaignHandle(Context context) {
        this.context = context;
        this.client = new a5.CampaignClientImpl(context);
    }

    /** The language campaigns are shown in. */
    public void setLanguage(String language) {
        AppPrefs.getInstance(context).setCurrentLang(language);
    }
}
