/*
 * Unregisters a TrendingCardHolder's local receivers when its destroy broadcast arrives. When a
 * field is null, a new receiver is stored and passed to unregister in its place. Both fields keep
 * their receivers after unregistering.
 */
package app.discover;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Objects;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class LifecycleReceiver extends BroadcastReceiver {

    public final TrendingCardHolder host;

    public LifecycleReceiver(TrendingCardHolder host) {
        this.host = host;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Objects.requireNonNull(host);
        // With a null context nothing is unregistered.
        if (context != null) {
            if (host.destroyReceiver == null) {
                host.destroyReceiver = new LifecycleReceiver(host);
            }
            LocalBroadcastManager.getInstance(context).unregisterReceiver(host.destroyReceiver);
            if (host.visibilityReceiver == null) {
                host.visibilityReceiver = new VisibilityChangeReceiver(host);
            }
            LocalBroadcastManager.getInstance(context).unregisterReceiver(host.visibilityReceiver);
        }
    }

}
