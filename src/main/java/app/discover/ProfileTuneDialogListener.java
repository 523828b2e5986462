/*
 * Routes a profile tune sheet's outcome back to its card: positive and negative results both call
 * ProfileTuneCard.navigateHome, which acts only on success, while neutral and show are ignored.
 */
package app.discover;

import android.content.DialogInterface;

import listeners.DialogListener;

public class ProfileTuneDialogListener implements DialogListener {
    /**
     * This is the item listener rather than the card, and the card is read from its card field.
     */
    public final ProfileTuneCard.ItemListener owner;

    public ProfileTuneDialogListener(ProfileTuneCard.ItemListener owner) {
        this.owner = owner;
    }

    @Override
    public void onPositive(DialogInterface dialog, boolean isSuccess, String message, Object data) {
        ProfileTuneCard.navigateHome(owner.card, isSuccess);
    }

    @Override
    public void onNegative(DialogInterface dialog, boolean isSuccess, String message) {
        ProfileTuneCard.navigateHome(owner.card, isSuccess);
    }

    @Override
    public void onNeutral(DialogInterface dialog, Object data) {

    }

    @Override
    public void onShow(DialogInterface dialog) {

    }
}
