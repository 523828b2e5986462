/*
 * Runs one deferred action chosen by kind, against an owner whose class depends on that kind. Kind
 * 0 reloads songs for a SubscriptionPurchaseCallback's RbtContentApi. Kind 1 dismisses a dialog
 * and refreshes its view, kind 2 refreshes a search adapter, kind 3 rebuilds an activity's options
 * menu, and any other value collapses a sheet.
 */
package app.api;

import androidx.activity.ComponentActivity;

import app.ui3.DialogHolder;
import app.ui3.SearchSeeAllFragment;
import sheets.SheetController;

public final class DelayedActionRunnable implements Runnable {

    public final int kind;
    /**
     * Cast in run to the class that the kind expects; a mismatch throws ClassCastException.
     */
    public final Object owner;

    public DelayedActionRunnable(Object owner,
                           int i)
    {
        kind = i;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind)
        {
            case 0:
            {
                RbtContentApi.reloadSongs(((SubscriptionPurchaseCallback)owner).owner);
                break;
            }

            case 1:
            {
                ((DialogHolder)owner).this$0.dialog.dismiss();
                ((DialogHolder)owner).this$0.updateView();
                break;
            }

            case 2:
            {
                ((SearchSeeAllFragment)owner).adapter.notifyDataSetChanged();
                break;
            }

            case 3:
            {
                ((ComponentActivity)owner).invalidateOptionsMenu();
                break;
            }

            default:
            {
                ((SheetController)owner).setExpanded(false);
                break;
            }
        }
    }
}
