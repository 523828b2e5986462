/*
 * Forwards a dialog button click to the ProfileFragment's shuffleView, calling onConfirmed() when
 * built with positive true and onDeclined() otherwise; the button index is ignored, so each button
 * needs its own instance.
 */
package app.ui3;

import android.content.DialogInterface;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final ProfileFragment host;
    public final boolean positive;

    public ConfirmClickListener(ProfileFragment profileFragment, boolean positive) {
        this.host = profileFragment;
        this.positive = positive;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ProfileFragment profileFragment = this.host;
        boolean isPositive = this.positive;
        if (isPositive) {
            profileFragment.shuffleView.onConfirmed();
        } else {
            profileFragment.shuffleView.onDeclined();
        }
    }
}
