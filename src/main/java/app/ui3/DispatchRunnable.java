/*
 * Runs one deferred UI action picked by type. Type 0 scrolls DiscoverFragment's list to its
 * selected index. Type 1 reports RelatedTracksFragment's latest page as inserted. Any other type
 * opens a Toolbar overflow menu.
 */
package app.ui3;

import androidx.appcompat.widget.Toolbar;

public final class DispatchRunnable implements Runnable {
  public final int type;
  public final Object target;

  public DispatchRunnable(Object target, int type) {
    this.type = type;
    this.target = target;
  }

  public final void run() {
    switch(this.type) {
      case 0:
        ((DiscoverFragment)this.target).recyclerView.scrollToPosition(((DiscoverFragment)this.target).selectedIndex);
        break;
      case 1: {
        RelatedTracksFragment fragment = (RelatedTracksFragment)this.target;
        // The range covers the last loadCount tracks. For example, 25 tracks with loadCount 10
        // inserts positions 15 to 24. The tracks must already be appended when this runs.
        fragment.adapter.notifyItemRangeInserted(fragment.tracks.size() - fragment.loadCount, fragment.loadCount);
        break;
      }
      default:
        ((Toolbar)this.target).showOverflowMenu();
    }
  }
}
