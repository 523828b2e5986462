/*
 * Finishes a hide: when the shrinking reveal ends, it makes the popup's content invisible and then
 * dismisses the popup window.
 */
package dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class RevealEndListener extends AnimatorListenerAdapter {

    public final OptionsPopup popup;

    public RevealEndListener(final OptionsPopup popup) {

        this.popup = popup;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        popup.contentView.setVisibility(View.INVISIBLE);
        popup.dismiss();
    }
}
