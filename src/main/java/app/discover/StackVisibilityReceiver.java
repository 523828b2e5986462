/*
 * Handles "key:visibility-change-azan-stack"; a missing extra counts as hidden. Visible restarts
 * auto-scroll. Hidden turns autoPlay off, cancels any delayed preview start and releases the
 * player, which also stops scrolling.
 */
package app.discover;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class StackVisibilityReceiver extends BroadcastReceiver {

    public final AzaanStackCard host;

    public StackVisibilityReceiver(AzaanStackCard host) {
        this.host = host;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            this.host.visible = intent.getBooleanExtra("key:data-visibility-change", false);
            if (this.host.visible) {
                this.host.startAutoScroll(true);
                return;
            }
            this.host.autoPlay = false;
            // The delayed start is removed before setPlaying, so a preview queued 200 ms earlier
            // cannot begin after the card is hidden.
            if (this.host.pendingRunnable != null) {
                if (this.host.handler != null) {
                    this.host.handler.removeCallbacks(this.host.pendingRunnable);
                    this.host.handler = null;
                }
                this.host.pendingRunnable = null;
            }
            this.host.setPlaying(false);
        }
    }

}
