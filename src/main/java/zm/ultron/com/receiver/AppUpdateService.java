/*
 * Hands a package change to a PackageUpdateTask, built from the context and the package string,
 * and posted to the main looper.
 */
package zm.ultron.com.receiver;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import appmonitor.core.service.PackageChangeService;
import appupdate.handling.core.tasks.PackageUpdateTask;

public class AppUpdateService extends PackageChangeService {
    @Override
    public void onPackageChanged(String st, Context context) {
        try {
            // Handle the package change on the main thread after a short delay
            Handler h = new Handler(Looper.getMainLooper());
            // The delay is 1000 ms; only the posting sits inside the try, so exceptions thrown
            // later when the task runs are not caught here.
            h.postDelayed(new PackageUpdateTask(context, st), 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
