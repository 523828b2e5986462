package com.vallevel.rbtsdkui.widget.cardswiper;

import android.view.View;

/**
 * Changes how one card of a StackLayoutManager looks by its depth under the top card.
 */
public abstract class StackAnimation {
    public final StackLayoutManager.ScrollOrientation orientation;
    public final int visibleCount;

    public StackAnimation(StackLayoutManager.ScrollOrientation orientation, int visibleCount) {
        this.orientation = orientation;
        this.visibleCount = visibleCount;
    }

    /** fraction is how far the top card has been swiped off, from 0 to 1. */
    public abstract void doAnimation(View card, int depth, float fraction);
}
