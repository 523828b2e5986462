// Stand-in for a Firebase Remote Config internal (not served): the app-private file (b) that a set
// of config values is kept in, through the app's context (a).
package tc;

import android.content.Context;

public class m_2 {
    public final Context a;
    public final String b;

    public m_2(Context context, String fileName) {
        a = context;
        b = fileName;
    }
}
