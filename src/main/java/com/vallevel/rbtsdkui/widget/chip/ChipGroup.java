/*
 * Flow layout that places children left to right and wraps to a new row when the next child would
 * pass the right edge. onMeasure measures every visible child, counts the wraps and stores the
 * tallest child plus its vertical margin in rowHeight. onLayout then uses rowHeight as the step
 * between rows, so it depends on a measure pass having run first. Every child gets
 * ChipLayoutParams holding the gap from the chip_gap dimension, and any params it came with are
 * replaced.
 */
package com.vallevel.rbtsdkui.widget.chip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.vodacom.tz.R;

public class ChipGroup extends ViewGroup {
    public int horizontalGap;
    public int verticalGap;
    public int rowHeight;

    public ChipGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        horizontalGap = verticalGap = (int) getResources().getDimension(R.dimen.chip_gap);

    }

    @Override
    public boolean checkLayoutParams(LayoutParams p) {
        // A child with any other params type is given new params from generateLayoutParams, so its
        // own width and height settings are dropped.
        return p instanceof ChipGroup.ChipLayoutParams;
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        return new ChipLayoutParams(horizontalGap, verticalGap);
    }

    @Override
    public LayoutParams generateLayoutParams(LayoutParams layoutParams) {
        return new ChipLayoutParams(horizontalGap, verticalGap);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childCount = getChildCount();
        int parentLeft = getPaddingStart();
        int parentTop = getPaddingTop();

        // Wrapping is tested against the full view width; the end padding is not subtracted here.
        int parentRight = right - left;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                ChipLayoutParams chipLayoutParams = (ChipLayoutParams) child.getLayoutParams();
                // Example: width 300, no padding, gap 8, three 120px children. The first is placed
                // at 0 and the second at 128 (128+120=248, which fits). The third would start at
                // 256, and 256+120=376 is more than 300, so it wraps to x=0 on the next row.
                if (parentLeft + childWidth > parentRight) {
                    parentLeft = getPaddingStart();
                    // Every row uses the same step, the tallest child in the whole group plus its
                    // margin, not the height of its own row.
                    parentTop += rowHeight;
                }
                child.layout(parentLeft, parentTop, parentLeft + childWidth, parentTop + childHeight);

                int childRight = parentLeft + childWidth;

                // The gap is added after every child, including the last in a row; it only affects
                // where the next child is tried.
                parentLeft = childRight + chipLayoutParams.horizontalMargin;
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingStart() - getPaddingEnd();
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        int childCount = getChildCount();
        int left = getPaddingStart();
        int top = getPaddingTop();
        int maxRowHeight = 0;
        int rowCount = 0;
        int childMeasureSpecSize;
        int childMeasureSpecMode;
        // Children are bounded by the available height only under AT_MOST. Under EXACTLY or
        // UNSPECIFIED they choose their own height.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            childMeasureSpecSize = parentHeight;
            childMeasureSpecMode = MeasureSpec.AT_MOST;
        } else {
            childMeasureSpecSize = 0;
            childMeasureSpecMode = MeasureSpec.UNSPECIFIED;
        }
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                /* Margins between child views. We tack these onto the size of the view they're after */
                ChipLayoutParams chipLayoutParams = (ChipLayoutParams) child.getLayoutParams();
                // Width is capped at the content width, so a child wider than one row is measured
                // no wider than the row.
                child.measure(MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(childMeasureSpecSize, childMeasureSpecMode));
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                /* Tracking max child height for the row so we can lay it out */
                maxRowHeight = Math.max(maxRowHeight, childHeight + chipLayoutParams.verticalMargin);
                if (left + childWidth > parentWidth) {
                    left = getPaddingStart();
                    rowCount++;
                }
                left += childWidth + chipLayoutParams.horizontalMargin;
            }
        }

        // Saved here so onLayout can use the same row step.
        rowHeight = maxRowHeight;
        // With no visible children this is just the top and bottom padding.
        int desiredHeight = top + rowCount * maxRowHeight + maxRowHeight + getPaddingBottom();
        // Width always fills the available width, whatever the content.
        int finalWidth = MeasureSpec.getSize(widthMeasureSpec);
        int finalHeight;
        // UNSPECIFIED takes the content height, AT_MOST caps it at the given limit, and EXACTLY
        // takes the given size.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            finalHeight = desiredHeight;
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            finalHeight = Math.min(desiredHeight, MeasureSpec.getSize(heightMeasureSpec));
        } else {
            finalHeight = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(finalWidth, finalHeight);
    }

    /**
     * The margins are fixed when the params are constructed. The zero width and height passed to
     * super are never read by this group's measure or layout.
     */
    public static class ChipLayoutParams extends LayoutParams {
        public final int horizontalMargin;
        public final int verticalMargin;

        public ChipLayoutParams(int horizontalMargin, int verticalMargin) {
            super(0, 0);
            this.horizontalMargin = horizontalMargin;
            this.verticalMargin = verticalMargin;
        }
    }
}
