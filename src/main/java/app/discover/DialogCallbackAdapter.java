/*
 * Sends the set-tone dialog's events back to a TrendingCardHolder. Showing the dialog stops the
 * preview and auto scroll, and closing it with either button clears dialogShowing and hands off to
 * openHome.
 */
package app.discover;

import android.content.DialogInterface;

import listeners.DialogListener;

public class DialogCallbackAdapter implements DialogListener {

    public final TrendingCardHolder holder;

    public DialogCallbackAdapter(TrendingCardHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onPositive(DialogInterface dialog, boolean success, String action, Object data) {
        holder.dialogShowing = false;
        holder.previewStarted = true;
        TrendingCardHolder.openHome(holder, success, action);
    }

    @Override
    public void onNegative(DialogInterface dialog, boolean success, String action) {
        holder.dialogShowing = false;
        // previewStarted is set to true so that a later advanceToNext can restart rotation.
        holder.previewStarted = true;
        TrendingCardHolder.openHome(holder, success, action);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        holder.dialogShowing = true;
        holder.setPlaying(false);
    }

    @Override
    public void onNeutral(DialogInterface dialog, Object data) {
        // Ignore
    }
}
