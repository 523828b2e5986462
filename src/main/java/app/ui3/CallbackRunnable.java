/*
 * Runs one deferred UI action picked by the type code given at construction. Each code casts
 * target to the class that code expects, so a target of the wrong class fails with
 * ClassCastException only when run executes.
 */
package app.ui3;

import androidx.activity.OnBackPressedDispatcher;

import com.google.android.exoplayer2.source.ads.AdsMediaSource;

public final class CallbackRunnable implements Runnable {
  public final int type;
  public final Object target;

  public CallbackRunnable(Object target, int type) {
    this.type = type;
    this.target = target;
  }

  public final void run() {
    switch(this.type) {
      // ShuffleFragment.ItemCallback posts type 0 after a system shuffle chart page is appended.
      case 0: {
        ShuffleFragment fragment = ((ShuffleFragment.ItemCallback)this.target).fragment;
        // A whole page may have been appended, so the list is refreshed as a whole.
        fragment.adapter.notifyDataSetChanged();
        break;
      }
      // Type 1 redraws every card in the DiscoverFragment adapter.
      case 1:
        ((DiscoverFragment)this.target).cardAdapter.notifyDataSetChanged();
        break;
      case 2:
        ((OnBackPressedDispatcher)this.target).onBackPressed();
        break;
      case 3:
        if (!((AdsMediaSource.b_2)this.target).b) {
           throw null;
        }
        break;
      default:
        ((com.google.android.exoplayer2.ui.a_2)this.target).c();
    }
  }
}
