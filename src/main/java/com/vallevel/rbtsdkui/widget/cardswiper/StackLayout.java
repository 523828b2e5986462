package com.vallevel.rbtsdkui.widget.cardswiper;

import android.view.View;

/**
 * Places one card of a StackLayoutManager by its depth under the top card.
 */
public abstract class StackLayout {
    public final StackLayoutManager.ScrollOrientation orientation;
    public final int visibleCount;
    // Shift between neighbouring cards, in pixels.
    public int itemOffset;

    public StackLayout(StackLayoutManager.ScrollOrientation orientation, int visibleCount) {
        this.orientation = orientation;
        this.visibleCount = visibleCount;
    }

    public void setItemOffset$rbtsdk2_0_vodacomRelease(int itemOffset) {
        this.itemOffset = itemOffset;
    }

    /** fraction is how far the top card has been swiped off, from 0 to 1. */
    public abstract void doLayout(View card, int depth, float fraction, int height);
}
