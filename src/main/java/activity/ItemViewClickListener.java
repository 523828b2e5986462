/*
 * Forwards a tap on a discover card to the adapter's selection listener, passing the card's
 * current adapter position and the item at that position in adapter.items.
 */
package activity;

import android.view.View;

import app.discover.DiscoverCardHolder;

public final class ItemViewClickListener implements View.OnClickListener {
    // Carry both the source adapter and the target holder until the user clicks.
    public final DiscoverStackAdapter adapter;
    public final DiscoverCardHolder holder;

    public ItemViewClickListener(DiscoverStackAdapter adapter, DiscoverCardHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.selectionListener != null) {
            int position = holder.getAdapterPosition();
            // A negative adapter position means the holder is not tied to a row, so the tap is
            // dropped instead of indexing the list.
            if (position >= 0) {
                adapter.selectionListener.onItemSelected(holder.getAdapterPosition(), adapter.items.get(holder.getAdapterPosition()));
            }
        }
    }
}
