/*
 * Runs a circular clip animation on the options popup's content: it grows from radius 0 to show
 * the content, or shrinks to 0 and then dismisses through RevealEndListener to hide it.
 * OptionsPopup.toggleReveal posts it only when both anchor and content view are non-null, which
 * run relies on.
 */
package dialog;

import android.animation.Animator;
import android.view.View;
import android.view.ViewAnimationUtils;

public final class RevealAnimationTask implements Runnable {

    public final OptionsPopup popup;
    public final boolean show;

    public RevealAnimationTask(final OptionsPopup popup, final boolean show) {
        this.popup = popup;
        this.show = show;
    }

    @Override
    public final void run() {
        // get the center for the clipping circle
        int cx = (popup.contentView.getLeft() + popup.contentView.getRight()) - (popup.anchor.getLeft() / 2 + popup.anchor.getRight() / 2);
        // cx above is the content's left plus right minus the anchor's midpoint: content 0..400
        // with anchor 100..300 gives 400 - 200 = 200; cy is the content's top edge.
        int cy = popup.contentView.getTop();
        if (show) {
            popup.contentView.setVisibility(View.VISIBLE);
            // get the final radius for the clipping circle
            int finalRadius = Math.max(popup.contentView.getWidth(), popup.contentView.getHeight());
            ViewAnimationUtils.createCircularReveal(popup.contentView, cx, cy,
                    0, finalRadius).start();

        } else {
            // A popup that is no longer showing is left alone, so dismiss is not reached a second
            // time.
            if (popup.isShowing()) {

                // The radius is the larger content side, e.g. 300 by 500 gives 500.
                int finalRadius = Math.max(popup.contentView.getWidth(), popup.contentView.getHeight());
                Animator anim = ViewAnimationUtils.createCircularReveal(popup.contentView, cx, cy,
                        finalRadius, 0);
                anim.addListener(new RevealEndListener(popup));
                anim.start();
            }
        }

    }
}
