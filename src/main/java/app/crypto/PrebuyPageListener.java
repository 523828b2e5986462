package app.crypto;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

import com.vodacom.tz.R;

public class PrebuyPageListener implements ViewPager.j_2 {

    public ViewPager viewPager;

    public int translateOffset;

    public PrebuyPageListener (Context context) {
        // Resolved once at construction and converted to pixels, then truncated to an int.
        translateOffset = (int) context.getResources()
                .getDimension(R.dimen.prebuy_track_translate_offset);
    }





}
