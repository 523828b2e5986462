/*
 * Logs each received broadcast's action under the tag "Ultron ", then passes the same intent to
 * the parent receiver's handling.
 */
package zm.ultron.com.receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import appmonitor.core.receiver.PackageChangeReceiver;

public class AppUpdates extends PackageChangeReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("Ultron ", "Applistener called" + intent.getAction());
        super.onReceive(context, intent);
    }
}
