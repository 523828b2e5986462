/*
 * Background task that resolves the settings' download directory through DeviceInfo.getStoragePath
 * and passes that path to DeviceInfo.deleteRecursive.
 */
package app.task;

import android.content.Context;
import android.text.TextUtils;

import androidx.compose.animation.core.a_2;

import app.util.DeviceInfo;
import app.prefs.AppPrefs;

import java.io.File;

public class CleanCacheTask extends BaseTask {

    public final AppPrefs settings;
    public final Context context;

    public CleanCacheTask(AppPrefs settings, Context context) {
        this.settings = settings;
        this.context = context;
    }

    @Override
    public Object execute() {
        try {
            // A null settings returns null; every other path returns true, including when
            // resolving or deleting throws.
            if(settings==null){
                return null;}
            String path = DeviceInfo.getStoragePath(context, settings.getDownloadDir());
            // An empty resolved path skips deletion but still logs and returns true.
            if (!TextUtils.isEmpty(path))
                DeviceInfo.deleteRecursive(new File(path));

            a_2.log("Cleaned Folders");
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return true;
    }
}
