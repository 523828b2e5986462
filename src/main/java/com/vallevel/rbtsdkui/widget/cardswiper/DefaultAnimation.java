package com.vallevel.rbtsdkui.widget.cardswiper;

import android.view.View;

/**
 * Cards behind the top one are drawn smaller, by a tenth a step, and grow as the top card leaves.
 */
public class DefaultAnimation extends StackAnimation {
    public DefaultAnimation(StackLayoutManager.ScrollOrientation orientation, int visibleCount) {
        super(orientation, visibleCount);
    }

    @Override
    public void doAnimation(View card, int depth, float fraction) {
        float scale = depth == 0 ? 1f : 1f - 0.1f * (depth - fraction);
        card.setScaleX(scale);
        card.setScaleY(scale);
    }
}
