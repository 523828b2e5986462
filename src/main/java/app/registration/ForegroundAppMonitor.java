package app.registration;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * The packages whose coming to the foreground can trigger a campaign. The campaign handler stops
 * watching a package once the campaigns mapped to it are used up.
 */
public final class ForegroundAppMonitor {

    private static ForegroundAppMonitor instance;
    public final Set<String> packages = new HashSet<>();

    private ForegroundAppMonitor() {
    }

    public static synchronized ForegroundAppMonitor getInstance(Context context) {
        if (instance == null) instance = new ForegroundAppMonitor();
        return instance;
    }

    public synchronized void removePackage(String packageName) {
        packages.remove(packageName);
    }
}
