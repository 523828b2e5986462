/*
 * Draws one dot per page of a ViewPager and lights the current page's dot. attachToPager keeps the
 * pager, its adapter, an observer and a page listener in a PageIndicatorAttacher, so a later
 * attach can remove them again. onDataSetChanged then reads the page count and current item.
 * onPageScrolled stores the position and the swipe offset. onMeasure sizes the row from how many
 * dots show, and onDraw picks the lit dot and the window of dots around it.
 */
package com.vallevel.rbtsdkui.widget.pageindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.pageindicator.PageChangeListener;
import app.pageindicator.PageIndicatorAttacher;
import app.pageindicator.PageIndicatorObserver;

/**
 * A row of dots, one a page of a ViewPager, the current page's filled. At most visibleDotCount
 * dots show; in a looped pager the position counts round the dots.
 */
public class PageIndicator extends View {

    /** Links the indicator to a pager of type T. */
    public interface PagerAttacher<T> {
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotRadius;
    private final float spacing;
    private int dotCount;
    private int currentPosition;
    private float offset;
    private int visibleDotCount = 5;
    private boolean looped;
    private PageIndicatorAttacher attacher;

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        dotRadius = 3 * density;
        spacing = 10 * density;
    }

    /** Attaches to the pager: follows its pages and its adapter's data. */
    public void attachToPager(ViewPager pager) {
        // A second attach first unhooks the earlier pager and adapter, so they no longer move
        // these dots.
        if (attacher != null) {
            attacher.pager.removeOnPageChangeListener(attacher.listener);
            if (attacher.adapter != null) attacher.adapter.unregisterDataSetObserver(attacher.observer);
        }
        attacher = new PageIndicatorAttacher();
        attacher.pager = pager;
        attacher.adapter = pager.getAdapter();
        attacher.observer = new PageIndicatorObserver(this);
        attacher.listener = new PageChangeListener(attacher, this, pager);
        // A pager with no adapter gets no observer, and onDataSetChanged then leaves the count
        // unchanged.
        if (attacher.adapter != null) attacher.adapter.registerDataSetObserver(attacher.observer);
        pager.addOnPageChangeListener(attacher.listener);
        onDataSetChanged();
    }

    /** Reads the page count and current page again. */
    public void onDataSetChanged() {
        if (attacher == null || attacher.adapter == null) return;
        setDotCount(attacher.adapter.getCount());
        setCurrentPosition(attacher.pager.getCurrentItem());
    }

    public void onPageScrolled(int position, float positionOffset) {
        // Stored raw; onDraw either wraps it in a looped pager or clamps it to the last dot.
        currentPosition = position;
        offset = positionOffset;
        invalidate();
    }

    public void setDotCount(int count) {
        dotCount = count;
        // The width depends on the dot count, so the view is measured again.
        requestLayout();
        invalidate();
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
        offset = 0;
        invalidate();
    }

    public void setVisibleDotCount(int count) {
        visibleDotCount = count;
        requestLayout();
        invalidate();
    }

    public void setLooped(boolean looped) {
        this.looped = looped;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With density 2, the radius is 6 and the spacing 20, so 5 dots ask for 5*20+12 = 112 px
        // across and 24 px high; resolveSize lets the parent's spec override this.
        int dots = Math.min(dotCount, visibleDotCount);
        setMeasuredDimension(resolveSize((int) (dots * spacing + 2 * dotRadius), widthMeasureSpec),
                resolveSize((int) (4 * dotRadius), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // No dots are drawn for zero or one page, though the row keeps its measured space.
        if (dotCount <= 1) return;
        int dots = Math.min(dotCount, visibleDotCount);
        // For example, a looped pager of 7 pages at position 9 lights dot 2.
        int position = looped ? currentPosition % dotCount : Math.min(currentPosition, dotCount - 1);
        // Past halfway through a swipe, the next dot lights; the modulo wraps the last dot round
        // to the first.
        if (offset > 0.5f) position = (position + 1) % dotCount;
        // The visible window keeps the current dot in view.
        int first = Math.max(0, Math.min(position - dots / 2, dotCount - dots));
        // The row is centred: (dots-1)*spacing is the span from the first dot centre to the last.
        float left = (getWidth() - (dots - 1) * spacing) / 2;
        // With 10 pages, 5 dots and position 8, first = min(8-2, 10-5) = 5, so dots 5 to 9 show
        // and i = 3 is lit.
        for (int i = 0; i < dots; i++) {
            boolean current = first + i == position;
            paint.setColor(current ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(left + i * spacing, getHeight() / 2f, current ? dotRadius * 1.3f : dotRadius, paint);
        }
    }
}
