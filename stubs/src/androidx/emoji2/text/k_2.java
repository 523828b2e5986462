// Stand-in for emoji2 internals (the library is not in this build) that the app's merged runnables
// cast to, in a role that the app never creates: the loader of the emoji metadata from a
// downloadable font, and the helper that fetches the font.
package androidx.emoji2.text;

import android.content.Context;

import androidx.core.provider.FontsContractCompat;

public final class k_2 {
    /** Fetches the font of a font request. */
    public static class a_2 {
    }

    /** Loads the emoji metadata from the font that helper c fetches, and tells callback h. */
    public abstract static class b_2 {
        public final Context a;
        public final a_2 c;
        public final Object d = new Object();
        public e_2.h_2 h;

        public b_2(Context context, a_2 helper) {
            a = context;
            c = helper;
        }

        /** Lets go of the font request once loading has ended. */
        public abstract void b();

        /** Starts loading. */
        public abstract void c();

        /** Fetches the font. */
        public abstract FontsContractCompat.FontInfo d() throws Exception;
    }
}
