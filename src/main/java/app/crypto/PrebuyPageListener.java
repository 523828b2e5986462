package app.crypto;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.vodacom.tz.R;

public class PrebuyPageListener implements ViewPager.PageTransformer {

    public ViewPager viewPager;

    public int translateOffset;

    public PrebuyPageListener (Context context) {
        // Resolved once at construction and converted to pixels, then truncated to an int.
        translateOffset = (int) context.getResources()
                .getDimension(R.dimen.prebuy_track_translate_offset);
    }

    /**
     * Pages beside the current one are moved towards it by translateOffset per page, so the
     * neighbouring cards show at its sides.
     */
    @Override
    public void transformPage(View page, float position) {
        page.setTranslationX(-translateOffset * position);
    }
}
