package app.pager;

import android.graphics.Rect;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewpager.widget.ViewPager;

/**
 * Each side of the returned insets is the minimum of the incoming value and every child's
 * ViewCompat.d result. For example, a top of 48 with children giving 48 and 0 yields 0.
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
        insets = ViewCompat.o(view, insets);
        // When i() is true, the insets are returned as they are and the children are skipped.
        if (insets.i()) {
            return insets;
        }

        // One Rect is reused for every call on this listener.
        final Rect insetsRect = this.insetsRect;
        insetsRect.left = insets.e();
        insetsRect.top = insets.g();
        insetsRect.right = insets.f();
        insetsRect.bottom = insets.d();

        // With no children, the values set above pass through unchanged.
        for (int i = 0, count = pager.getChildCount(); i < count; i++) {
            final WindowInsetsCompat childInsets =
                    ViewCompat.d(pager.getChildAt(i), insets);
            insetsRect.left = Math.min(childInsets.e(), insetsRect.left);
            insetsRect.top = Math.min(childInsets.g(), insetsRect.top);
            insetsRect.right = Math.min(childInsets.f(), insetsRect.right);
            insetsRect.bottom = Math.min(childInsets.d(), insetsRect.bottom);
        }

        return insets.j(
                insetsRect.left,
                insetsRect.top,
                insetsRect.right,
                insetsRect.bottom);
    }
}
