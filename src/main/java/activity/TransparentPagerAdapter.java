/*
 * Supplies count empty, full-size FrameLayout pages with a transparent background. Each page view
 * is its own key object, which is why isViewFromObject compares by identity and destroyItem
 * removes the object as a view.
 */
package activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import androidx.viewpager.widget.PagerAdapter;
import v2.ColorResolver;

public class TransparentPagerAdapter extends PagerAdapter {
    public Context context;
    public int count;

    public TransparentPagerAdapter(Context context, int count) {
        this.context = context;
        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return (view == object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setBackgroundColor(ColorResolver.resolve(context, android.R.color.transparent));

        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // The page is added to the container before being returned, as PagerAdapter expects of
        // instantiateItem.
        container.addView(frameLayout);

        // The container's background is set transparent again on every page creation, along with
        // the page's own.
        container.setBackgroundColor(ColorResolver.resolve(context, android.R.color.transparent));
        return frameLayout;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

}
