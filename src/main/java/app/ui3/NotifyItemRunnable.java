/*
 * Redraws the one DiscoverFragment card at the stored position whenever run is called, such as
 * from a posted queue.
 */
package app.ui3;

public final class NotifyItemRunnable implements Runnable {
  public final DiscoverFragment target;
  public final int position;

  public NotifyItemRunnable(DiscoverFragment target, int position) {
    this.target = target;
    this.position = position;
  }

  public final void run() {
    this.target.cardAdapter.notifyItemChanged(this.position);
  }
}
