package app.adapters2;

import android.view.View;


/**
 * Handles a bundle row's buy button and forwards the holder's current position to the adapter's
 * listener.
 */
public class ShowMaxButtonClickListener implements View.OnClickListener
{
    public final ShowMaxSelmeTor adapter;
    public final ShowMaxSelmeTor.ShowMaxBundleViewHolder holder;
    
    public ShowMaxButtonClickListener(final ShowMaxSelmeTor adapter, final ShowMaxSelmeTor.ShowMaxBundleViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
    
    @Override
    public void onClick(final View v) {
        final ShowMaxSelmeTor.ShowMaxBundleItemListener itemListener = this.adapter.itemListener;
        final int adapterPosition = this.holder.getAdapterPosition();
        // There is no null check, so the listener must be set before a buy button can be tapped.
        itemListener.onItemClick(v, adapterPosition);
    }
}
