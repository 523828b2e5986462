// Stand-in for the app-update handling library's task (not served; nothing in the app tells what
// the library does with a changed package): a plain task that lets AppUpdateService run. It looks
// up whether the changed package is installed now (added or replaced) or gone (removed) and logs it.
package appupdate.handling.core.tasks;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class PackageUpdateTask implements Runnable {
    private final Context context;
    private final String packageName;

    public PackageUpdateTask(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        boolean installed;
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        Log.d("PackageUpdateTask", packageName + (installed ? " installed or updated" : " removed"));
    }
}
