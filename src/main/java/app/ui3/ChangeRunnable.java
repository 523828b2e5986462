/*
 * Runs a deferred action for one position, picked by type. Type 0 redraws one DiscoverFragment
 * card, and any other type selects a page in a TrendingCardHolder.
 */
package app.ui3;

import app.discover.TrendingCardHolder;

public final class ChangeRunnable implements Runnable {
  public final int type;
  public final Object target;
  public final int position;

  public ChangeRunnable(Object target, int position, int type) {
    this.type = type;
    this.target = target;
    this.position = position;
  }

  public final void run() {
    switch(this.type) {
      case 0:
        ((DiscoverFragment)this.target).cardAdapter.notifyItemChanged(this.position);
        break;
      default: {
        TrendingCardHolder holder = (TrendingCardHolder)this.target;
        // The page listener is told first, before any auto-scroll restarts.
        holder.pageListener.onPageSelected(this.position);
        // Auto-scroll restarts only when autoPlay is on and playToggle is off.
        if (holder.autoPlay && !holder.playToggle) {
           holder.startAutoScroll(true);
        }
      }
    }
  }
}
