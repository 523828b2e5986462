/*
 * Defers one list-update call so it can be posted to run later, and picks the call by kind. Kind 0
 * marks the position changed on the target's outer alreadySetAdapter, 1 removes it from
 * AddToUdpFragment's adapter, and 2 inserts it into SimpleRecyclerFragment's adapter. Any other
 * kind hands the position to the target's b.a. The target must be the type its kind expects, or
 * the cast throws ClassCastException.
 */
package activity;

import app.rbt.ui.AddToUdpFragment;
import app.ui3.SimpleRecyclerFragment;

public final class DeferredNotifier implements Runnable {
    public final int kind;
    public final Object target;
    public final int position;

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0: {
                ContactsAdapter.ItemNotifier itemNotifier = (ContactsAdapter.ItemNotifier) this.target;
                int seconds = this.position;
                itemNotifier.outer.alreadySetAdapter.notifyItemChanged(seconds);
                return;
            }
            case 1: {
                AddToUdpFragment addToUdpFragment = (AddToUdpFragment) this.target;
                int position = this.position;
                addToUdpFragment.adapter.notifyItemRemoved(position);
                return;
            }
            case 2: {
                SimpleRecyclerFragment simpleRecyclerFragment = (SimpleRecyclerFragment) this.target;
                int spanSize = this.position;
                simpleRecyclerFragment.adapter.notifyItemInserted(spanSize);
                return;
            }
        }
        com.google.android.exoplayer2.audio.a_2.a_3 dispatcher = (com.google.android.exoplayer2.audio.a_2.a_3) this.target;
        int spanSize = this.position;
        dispatcher.b.a(spanSize);
    }

    /**
     * Takes target, position and kind in that order; position and kind are both int, so a swap
     * still compiles.
     */
    public DeferredNotifier(Object target, int position, int kind) {
        this.kind = kind;
        this.target = target;
        this.position = position;
    }
}
