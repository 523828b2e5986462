/*
 * Keeps one checked row in a contacts list: clicking a row whose check button is unchecked redraws
 * the old selection with a FALSE payload, makes this row the adapter's selectedPosition and checks
 * it.
 */
package activity;

import android.view.View;

public final class CheckedClickListener implements View.OnClickListener {
    public final ContactsAdapter adapter;
    public final ContactsAdapter.ContactViewHolder holder;
    public final int index;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ContactsAdapter adapter = this.adapter;
        ContactsAdapter.ContactViewHolder holder = this.holder;
        int holderIndex = this.index;
        if (!(holder.checkButton.isChecked())) {
            // Runs before selectedPosition is overwritten, so it targets the old row.
            adapter.notifyItemChanged(adapter.selectedPosition, Boolean.FALSE);
            adapter.selectedPosition = holderIndex;
            holder.checkButton.setChecked(true);
        }
    }

    public CheckedClickListener(ContactsAdapter adapter, ContactsAdapter.ContactViewHolder contactViewHolder, int index) {
        this.adapter = adapter;
        this.holder = contactViewHolder;
        this.index = index;
    }
}
