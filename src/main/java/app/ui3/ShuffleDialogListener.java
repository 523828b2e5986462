/*
 * Dialog listener for one ActivityHistoryFragment row that keeps the fragment and item as Object
 * fields and casts them back when the positive or negative button calls resetOrUpdateItem with the
 * dialog's isActionAllowed flag; neutral and show events do nothing.
 */
package app.ui3;

import android.content.DialogInterface;

import listeners.DialogListener;
import model.ActivityListItem;

public class ShuffleDialogListener implements DialogListener {
    public Object fragment;
    public final int position;
    public Object item;

    public ShuffleDialogListener(ActivityHistoryFragment fragment, int position, ActivityListItem item) {
        this.fragment = fragment;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onPositive(DialogInterface dialog, boolean isActionAllowed, String keyData, Object extraData) {
        // The casts fail with ClassCastException if fragment or item were reassigned to another
        // type through the public fields.
        ActivityHistoryFragment.resetOrUpdateItem((ActivityHistoryFragment) fragment, position, (ActivityListItem) item, isActionAllowed);
    }

    @Override
    public void onNegative(DialogInterface dialog, boolean isActionAllowed, String keyData) {
        ActivityHistoryFragment.resetOrUpdateItem((ActivityHistoryFragment) fragment, position, (ActivityListItem) item, isActionAllowed);
    }

    @Override
    public void onNeutral(DialogInterface dialog, Object data) {

    }

    @Override
    public void onShow(DialogInterface dialog) {

    }

    /**
     * This constructor sets only position; fragment and item stay null unless assigned afterwards.
     */
    public ShuffleDialogListener(int position) {
        this.position = position;
    }
}
