/*
 * Runs one of two posted UI actions chosen by kind: kind 0 refreshes the whole adapter of a
 * SearchSeeAllFragment, and any other kind either resumes a TrendingCardHolder's player or clears
 * its play toggle.
 */
package app.ui3;

import app.discover.TrendingCardHolder;
import app.crypto.ViewUtils;

public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ActionRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // The target's type must match kind, or the cast throws ClassCastException.
        switch (this.kind) {
            case 0: {
                ((SearchSeeAllFragment) this.target).adapter.notifyDataSetChanged();
                return;
            }
            default: {
                TrendingCardHolder holder = (TrendingCardHolder) this.target;
                // If any check fails, the toggle is cleared, so later runs will not start playback
                // until something sets it again.
                if (holder.player != null && holder.playToggle && ViewUtils.isNetworkConnected()) {
                    holder.player.play(holder.context);
                }

                else {
                    holder.playToggle = false;
                }
            }
        }
    }
}
