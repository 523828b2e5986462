// Stand-in for Google Play services' provider installer binding (not served): the context that a
// security provider update runs in.
package campaigns;

import android.content.Context;

public class AppContextHolder {
    public final Context context;

    public AppContextHolder(Context context) {
        this.context = context;
    }
}
