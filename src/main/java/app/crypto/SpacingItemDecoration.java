/*
 * Adds gaps between the items of a two-column RecyclerView grid: horizontal spacing is split by
 * column, and items after the first row get vertical gaps.
 */
package app.crypto;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    public int spacing;

    public SpacingItemDecoration(int spanCount, int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position

        int col = position % 2;
        // With spacing 10, column 0 gets left 0 and right 5, and column 1 gets left 5 and right 0,
        // so the gap between columns is 10 and the outer edges are 0.
        outRect.left = spacing * col / 2;
        outRect.right = spacing - (spacing * (col + 1) / 2);

        // Positions 0 and 1 form the first row and get no vertical offset. Later items get 0.75 ×
        // spacing above and below, truncated: 7 for spacing 10.
        if (position >= 2) {
            outRect.bottom = (int) (spacing * .75);
            outRect.top = (int) (spacing * .75);
        }
    }
}
