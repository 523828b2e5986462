/*
 * Sends a click to one of two fragments chosen by kind: 0 reruns the SearchContentFragment's
 * search with its stored query, and any other value asks the StoreHomeFragment to load its next
 * page.
 */
package app.ui3;

import android.view.View;

import base.BaseFragment;

public final class ClickDelegate implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public ClickDelegate(BaseFragment delegator, int index) {
        this.kind = index;
        this.target = delegator;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                // target must match kind, or the cast throws ClassCastException.
                SearchContentFragment frag = (SearchContentFragment) target;
                frag.search(frag.searchQuery);
                break;
            default:
                StoreHomeFragment f = (StoreHomeFragment) target;
                int initial = StoreHomeFragment.initialPosition;
                f.loadNextPage();
                break;
        }
    }
}
