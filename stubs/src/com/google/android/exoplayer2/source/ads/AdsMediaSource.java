// Stand-in for ExoPlayer (not served): a plain replacement with only the members this app calls.
package com.google.android.exoplayer2.source.ads;

import android.view.ViewGroup;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

/** A content source with the ads that its loader names, shown over the given view group. */
public final class AdsMediaSource implements MediaSource {
    public final MediaSource contentMediaSource;
    public final AdsLoader adsLoader;

    public AdsMediaSource(MediaSource contentMediaSource, DataSource.Factory dataSourceFactory, AdsLoader adsLoader, ViewGroup adUiViewGroup) {
        this.contentMediaSource = contentMediaSource;
        this.adsLoader = adsLoader;
    }

    @Override
    public String toString() {
        return contentMediaSource + " with ads from " + adsLoader;
    }

    /** The internal listener that one of the app's merged runnables casts to. */
    public static final class b_2 {
        public boolean b;
    }
}
