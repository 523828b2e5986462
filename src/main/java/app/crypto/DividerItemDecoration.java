/*
 * Draws a horizontal divider under each visible RecyclerView row, using the theme's listDivider
 * drawable. One constructor uses a resource margin on both sides; the other takes explicit left
 * and right insets. onDraw sets the divider's bounds for each child in turn and draws it, taking
 * the height from a dimension resource rather than from the drawable.
 */
package app.crypto;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vodacom.tz.R;

public class DividerItemDecoration extends RecyclerView.ItemDecoration
{
    /**
     * Holds a single attribute, so index 0 of the styled attributes reads listDivider.
     */
    public static final int[] ATTRS =
            {
                    android.R.attr.listDivider
            };

    public Drawable divider;
    public Resources resources;
    public int leftMargin;
    public int rightMargin;
    public boolean useCustomMargins = false;

    public DividerItemDecoration(Context context)
    {
        TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        resources = context.getResources();
        divider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
    }

    public DividerItemDecoration(Context context, int leftMargin, int rightMargin)
    {
        TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        resources = context.getResources();
        divider = styledAttributes.getDrawable(0);
        this.leftMargin = leftMargin;
        this.rightMargin = rightMargin;
        useCustomMargins = true;
        styledAttributes.recycle();
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state)
    {
        // right edge of the divider; the custom right margin is kept unchanged across draws
        int right;
        if(!useCustomMargins) {
            // Default mode uses the same resource margin on both sides. rightMargin is overwritten
            // on each draw with the absolute right edge.
            leftMargin = (int) resources.getDimension(R.dimen.activity_margin);
            // For example, width 1080 and margin 48 give a divider running from x=48 to x=1032.
            rightMargin = parent.getWidth() - leftMargin;
            right = rightMargin;
        }
        else {
            // Custom mode treats rightMargin as an inset from the right edge, so width 1080 with
            // inset 32 gives a right edge of 1048.
            right = parent.getWidth() - rightMargin;
        }
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin;
            // The height comes from divider_height, rounded to whole pixels, not from the
            // drawable's intrinsic height.
            int bottom = Math.round(top + resources.getDimension(R.dimen.divider_height));
            divider.setBounds(leftMargin, top, right, bottom);
            divider.draw(canvas);
        }
    }
}
