package com.vallevel.rbtsdkui.widget.cardswiper;

import android.view.View;

/**
 * The top card moves up with the swipe; each card behind it stands itemOffset further and moves
 * one step forward as the top card leaves.
 */
public class DefaultLayout extends StackLayout {
    public DefaultLayout(StackLayoutManager.ScrollOrientation orientation, int visibleCount) {
        super(orientation, visibleCount);
    }

    @Override
    public void doLayout(View card, int depth, float fraction, int height) {
        card.setTranslationY(depth == 0 ? -fraction * height : (depth - fraction) * itemOffset);
    }
}
