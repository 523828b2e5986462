/*
 * Links the set-caller-tune sheet to AzaanStackCard. Showing the sheet marks the dialog open and
 * stops playback and paging. Both positive and negative clear the flag, mark playback pending and
 * call navigateHome; neutral changes nothing.
 */
package app.discover;

import android.content.DialogInterface;

import listeners.DialogListener;

public class DialogCallbacks implements DialogListener {

    public final AzaanStackCard card;

    public DialogCallbacks(AzaanStackCard card) {
        this.card = card;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // The flag is set first, so playItem and restartPlayback ignore requests while the sheet
        // is up.
        this.card.dialogShowing = true;
        this.card.setPlaying(false);
    }

    @Override
    public void onPositive(DialogInterface dialog, boolean invitation, String handler, Object callback) {
        // The flag is cleared before navigateHome, because startAutoScroll stops and returns while
        // dialogShowing is true.
        this.card.dialogShowing = false;
        this.card.playPending = true;
        AzaanStackCard.navigateHome(this.card, invitation, handler);
    }

    @Override
    public void onNegative(DialogInterface dialog, boolean invitation, String handler) {
        this.card.dialogShowing = false;
        this.card.playPending = true;
        AzaanStackCard.navigateHome(this.card, invitation, handler);
    }

    @Override
    public void onNeutral(DialogInterface dialog, Object callback) {
    }
}
