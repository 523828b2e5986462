/*
 * Routes the result of a dialog opened for one row of ActivityHistoryFragment: positive and
 * negative clicks both call resetOrUpdateItem with the captured fragment, position and item plus
 * the dialog's isActionAllowed flag; neutral and show events are ignored.
 */
package app.ui3;

import android.content.DialogInterface;

import listeners.DialogListener;
import model.ActivityListItem;

public class ItemConfirmDialogListener implements DialogListener {

    public final ActivityHistoryFragment fragment;
    /**
     * position is the row index captured when the listener was built; it is not looked up again
     * when the dialog closes.
     */
    public final int position;
    public final ActivityListItem item;

    public ItemConfirmDialogListener(ActivityHistoryFragment fragment, int position, ActivityListItem item) {
        this.fragment = fragment;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onPositive(DialogInterface dialog, boolean isActionAllowed, String keyData, Object extraData) {
        ActivityHistoryFragment.resetOrUpdateItem(fragment, position, item, isActionAllowed);
    }

    @Override
    public void onNegative(DialogInterface dialog, boolean isActionAllowed, String keyData) {
        ActivityHistoryFragment.resetOrUpdateItem(fragment, position, item, isActionAllowed);
    }

    @Override
    public void onNeutral(DialogInterface dialog, Object data) {

    }

    @Override
    public void onShow(DialogInterface dialog) {

    }
}
