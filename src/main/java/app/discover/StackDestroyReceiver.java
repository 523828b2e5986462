/*
 * Handles "key:on-destroy", registered in AzaanStackCard.registerReceivers. It unregisters both of
 * the card's receivers, including itself; a null field gets a new receiver stored before the call.
 */
package app.discover;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Objects;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class StackDestroyReceiver extends BroadcastReceiver {

    public final AzaanStackCard host;

    public StackDestroyReceiver(AzaanStackCard host) {
        this.host = host;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A receiver built with a null host throws NullPointerException here.
        Objects.requireNonNull(this.host);
        // Nothing is unregistered when the context is null.
        if (context != null) {
            if (this.host.destroyReceiver == null) {
                this.host.destroyReceiver = new StackDestroyReceiver(this.host);
            }
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this.host.destroyReceiver);
            if (this.host.visibilityReceiver == null) {
                this.host.visibilityReceiver = new StackVisibilityReceiver(this.host);
            }
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this.host.visibilityReceiver);
        }
    }

}
