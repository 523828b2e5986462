// Stand-in for the app-monitor library's package-change handler (not served): the app subclasses it
// and PackageChangeReceiver hands it each package that was added, replaced or removed.
package appmonitor.core.service;

import android.content.Context;

public abstract class PackageChangeService {

    public abstract void onPackageChanged(String packageName, Context context);
}
