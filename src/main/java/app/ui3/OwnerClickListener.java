/*
 * Click listener that asks the held ActivityHistoryFragment to reload its list each time the view
 * is clicked.
 */
package app.ui3;

import android.view.View;

public final class OwnerClickListener implements View.OnClickListener {
    public final ActivityHistoryFragment owner;

    public OwnerClickListener(ActivityHistoryFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        ActivityHistoryFragment f = owner;
        f.reloadList();
    }
}
