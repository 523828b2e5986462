/*
 * Background task that resolves the DEVELOPER and TESTER subfolders of the settings' download
 * directory through DeviceInfo.getStoragePath and passes each non-empty result to
 * DeviceInfo.deleteRecursive.
 */
package app.task;

import android.content.Context;
import android.text.TextUtils;

import androidx.compose.animation.core.a_2;

import app.util.DeviceInfo;
import app.prefs.AppPrefs;

import java.io.File;

public class CleanDeveloperFoldersTask extends BaseTask {

    public final AppPrefs settings;
    public final Context context;

    public CleanDeveloperFoldersTask(AppPrefs settings, Context context) {
        this.settings = settings;
        this.context = context;
    }

    @Override
    public Object execute() {
        try {
            // A null settings returns null; otherwise the result is true even when an exception is
            // caught below.
            if(settings==null)
                return null;
            String developer = DeviceInfo.getStoragePath(context, settings.getDownloadDir()+File.separator+"DEVELOPER");
            String tester = DeviceInfo.getStoragePath(context, settings.getDownloadDir()+File.separator+"TESTER");
            if (!TextUtils.isEmpty(developer))
                DeviceInfo.deleteRecursive(new File(developer));
            // Each folder is checked on its own, so an empty path for one does not skip the other,
            // but an exception from the first deletion does skip the second.
            if (!TextUtils.isEmpty(tester))
                DeviceInfo.deleteRecursive(new File(tester));
            a_2.log("Cleaned Folders");
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return true;
    }
}
