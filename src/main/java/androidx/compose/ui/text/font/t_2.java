package androidx.compose.ui.text.font;

import android.content.Context;

import gg.d_2;

/** Gives the app's one handle on the campaign layer. */
public final class t_2 {

    static d_2 holder;

    public static synchronized d_2 getInstance(Context context) {
        if (holder == null) {
            holder = new d_2(context.getApplicationContext());
        }
        return holder;
    }
}
