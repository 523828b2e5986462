package app.pager;

import android.graphics.Rect;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewpager.widget.ViewPager;

/**
 * Each side of the returned insets is the minimum of the incoming value and every child's
 * ViewCompat.dispatchApplyWindowInsets result. For example, a top of 48 with children giving 48 and 0 yields 0.
 */
public class ViewPagerInsetsListener implements OnApplyWindowInsetsListener {
    public final ViewPager pager;
    public final Rect insetsRect;

    public ViewPagerInsetsListener(ViewPager pager) {
        this.pager = pager;
        insetsRect = new Rect();
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        insets = ViewCompat.onApplyWindowInsets(view, insets);
        // When isConsumed() is true, the insets are returned as they are and the children are skipped.
        if (insets.isConsumed()) {
            return insets;
        }

        // One Rect is reused for every call on this listener.
        final Rect insetsRect = this.insetsRect;
        insetsRect.left = insets.getSystemWindowInsetLeft();
        insetsRect.top = insets.getSystemWindowInsetTop();
        insetsRect.right = insets.getSystemWindowInsetRight();
        insetsRect.bottom = insets.getSystemWindowInsetBottom();

        // With no children, the values set above pass through unchanged.
        for (int i = 0, count = pager.getChildCount(); i < count; i++) {
            final WindowInsetsCompat childInsets =
                    ViewCompat.dispatchApplyWindowInsets(pager.getChildAt(i), insets);
            insetsRect.left = Math.min(childInsets.getSystemWindowInsetLeft(), insetsRect.left);
            insetsRect.top = Math.min(childInsets.getSystemWindowInsetTop(), insetsRect.top);
            insetsRect.right = Math.min(childInsets.getSystemWindowInsetRight(), insetsRect.right);
            insetsRect.bottom = Math.min(childInsets.getSystemWindowInsetBottom(), insetsRect.bottom);
        }

        return insets.replaceSystemWindowInsets(
                insetsRect.left,
                insetsRect.top,
                insetsRect.right,
                insetsRect.bottom);
    }
}
