package androidx.compose.ui.text.font;

import android.content.Context;

import gg.CampaignHandle;

/** Gives the app's one handle on the campaign layer. */
public final class t_2 {

    static CampaignHandle holder;

    public static synchronized CampaignHandle getInstance(Context context) {
        if (holder == null) {
            holder = new CampaignHandle(context.getApplicationContext());
        }
        return holder;
    }
}
