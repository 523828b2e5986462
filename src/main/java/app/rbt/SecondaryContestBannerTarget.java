/*
 * Handles a loaded contest banner the same way as the primary target. It keeps the bitmap on the
 * owning SdkState and saves index plus one as contest_banner_last_index, so the next banner load
 * moves on.
 */
package app.rbt;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.api.PreferenceStore;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class SecondaryContestBannerTarget extends CustomTarget {

    // Stores the loaded contest banner bitmap and advances the persisted banner index.
    @Override
    public void onResourceReady(Object obj, Transition transition) {
        Bitmap bitmap = (Bitmap)obj;
        owner.contestBannerBitmap = bitmap;
        PreferenceStore preferencestore = owner.prefs;
        // No wrap happens here: with two paths and index 1, the stored value is 2.
        // SdkState.loadContestBanners resets any index at or past the list size to 0.
        int nextIndex = index + 1;
        if (preferencestore.getPreferences() != null) {
            SharedPreferences.Editor editor = preferencestore.getPreferences().edit();
            editor.putInt("contest_banner_last_index", nextIndex);
            editor.apply();
        }
    }

    /**
     * Nothing is released on clear; the bitmap stays in contestBannerBitmap.
     */
    @Override
    public void onLoadCleared(Drawable drawable) {
    }

    public SecondaryContestBannerTarget(SdkState sdkmanager, int i) {
        super();
        owner = sdkmanager;
        index = i;
    }

    public final SdkState owner;
    public final int index;
}
