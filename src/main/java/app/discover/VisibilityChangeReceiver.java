/*
 * Handles visibility broadcasts for TrendingCardHolder. The extra goes into autoPlay, and a
 * missing extra means false. True restarts auto-scroll. False clears playToggle, cancels the
 * pending startRunnable and calls setPlaying(false).
 */
package app.discover;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class VisibilityChangeReceiver extends BroadcastReceiver {

    public final TrendingCardHolder host;

    public VisibilityChangeReceiver(TrendingCardHolder host) {
        this.host = host;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            this.host.autoPlay = intent.getBooleanExtra("key:data-visibility-change", false);
            if (this.host.autoPlay) {
                this.host.startAutoScroll(true);
                return;
            }
            this.host.playToggle = false;
            // The pending start is cancelled before setPlaying, so a queued start cannot run after
            // the card is hidden.
            if (this.host.startRunnable != null) {
                if (this.host.startHandler != null) {
                    this.host.startHandler.removeCallbacks(this.host.startRunnable);
                    this.host.startHandler = null;
                }
                this.host.startRunnable = null;
            }
            this.host.setPlaying(false);
        }
    }

}
