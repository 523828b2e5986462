// Stand-in for the app-monitor library's package-change receiver (not served): it hands the changed
// package to the PackageChangeService subclass that its manifest entry names in the
// "appmonitor.service" meta-data.
package appmonitor.core.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import appmonitor.core.service.PackageChangeService;

public class PackageChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getData() == null) {
            return;
        }
        try {
            String service = context.getPackageManager().getReceiverInfo(new ComponentName(context, getClass()),
                    PackageManager.GET_META_DATA).metaData.getString("appmonitor.service");
            PackageChangeService handler = (PackageChangeService) Class.forName(service).getDeclaredConstructor().newInstance();
            handler.onPackageChanged(intent.getData().getSchemeSpecificPart(), context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
