/*
 * Ties a pre-buy screen's preview layer and title to a bottom sheet's drag: while the sheet
 * slides, the layer's alpha follows the offset and the title colour blends between two colours,
 * and a collapsed sheet hides the layer.
 */
package app.callbacks;

import android.animation.ArgbEvaluator;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.vallevel.rbtsdkui.activities.PreBuyActivity;

public class BottomSheetSlideListener extends BottomSheetBehavior.BottomSheetCallback {
    public final PreBuyActivity activity;
    public final int startColor;
    public final int endColor;

    public BottomSheetSlideListener(PreBuyActivity activity, int startColor, int endColor) {
        this.activity = activity;
        this.startColor = startColor;
        this.endColor = endColor;
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
        activity.previewLayer.setAlpha(slideOffset);
        // ArgbEvaluator blends each colour channel by the offset, giving startColor at 0 and
        // endColor at 1, so 0.5 gives the midpoint of each channel.
        activity.previewTitle.setTextColor((Integer) new ArgbEvaluator().evaluate(slideOffset, startColor, endColor));
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        // Any state other than collapsed, including dragging and settling, keeps the layer
        // visible.
        activity.previewLayer.setVisibility(newState == BottomSheetBehavior.STATE_COLLAPSED ? View.GONE : View.VISIBLE);
    }
}
