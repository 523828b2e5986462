package com.vallevel.rbtsdkui.widget.cardswiper;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Shows the items as a stack of cards, each as large as the list: the top card is the current
 * position, up to visibleCount cards stand behind it, and a scroll swipes the top card off.
 */
public class StackLayoutManager extends RecyclerView.LayoutManager {
    public enum ScrollOrientation { TOP_TO_BOTTOM }

    public final ScrollOrientation orientation;
    public final int visibleCount;
    public StackLayout v;
    public StackAnimation animation;
    // Pixels scrolled along the stack; one card height moves to the next card.
    public int scrollOffset;

    public StackLayoutManager(ScrollOrientation orientation, int visibleCount,
                              Class<? extends StackAnimation> animationClass,
                              Class<? extends StackLayout> layoutClass) {
        this.orientation = orientation;
        this.visibleCount = visibleCount;
        try {
            this.animation = animationClass.getConstructor(ScrollOrientation.class, int.class).newInstance(orientation, visibleCount);
            this.v = layoutClass.getConstructor(ScrollOrientation.class, int.class).newInstance(orientation, visibleCount);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    /** The position of the card on top of the stack. */
    public int S0() {
        int height = getHeight();
        return height == 0 ? 0 : scrollOffset / height;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxOffset(state.getItemCount())));
        fill(recycler, state.getItemCount());
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int target = Math.max(0, Math.min(scrollOffset + dy, maxOffset(state.getItemCount())));
        int consumed = target - scrollOffset;
        scrollOffset = target;
        fill(recycler, state.getItemCount());
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        scrollOffset = position * getHeight();
        requestLayout();
    }

    @Override
    public void onScrollStateChanged(int state) {
        // A released swipe settles on the nearest card.
        int height = getHeight();
        if (state == RecyclerView.SCROLL_STATE_IDLE && height > 0 && getChildCount() > 0) {
            int rest = scrollOffset % height;
            if (rest != 0) {
                RecyclerView parent = (RecyclerView) getChildAt(0).getParent();
                parent.smoothScrollBy(0, rest < height / 2 ? -rest : height - rest);
            }
        }
    }

    private int maxOffset(int itemCount) {
        return Math.max(0, itemCount - 1) * getHeight();
    }

    private void fill(RecyclerView.Recycler recycler, int itemCount) {
        detachAndScrapAttachedViews(recycler);
        int height = getHeight();
        if (itemCount == 0 || height == 0) return;
        int top = scrollOffset / height;
        float fraction = (scrollOffset % height) / (float) height;
        int last = Math.min(itemCount - 1, top + visibleCount - 1);
        // The deepest card is added first so the top card draws over the others.
        for (int position = last; position >= top; position--) {
            View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            layoutDecoratedWithMargins(view, 0, 0, getWidth(), height);
            v.doLayout(view, position - top, fraction, height);
            animation.doAnimation(view, position - top, fraction);
        }
    }
}
