// Stand-in for ExoPlayer IMA extension (not served): a plain replacement with only the members this app calls.
package com.google.android.exoplayer2.ext.ima;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.source.ads.AdsLoader;

public final class ImaAdsLoader implements AdsLoader {
    public final Uri adTagUri;

    public ImaAdsLoader(Context context, Uri adTagUri) {
        this.adTagUri = adTagUri;
    }

    // Holds no ad player of its own, so there is nothing to free.
    public void release() {
    }

    @Override
    public String toString() {
        return String.valueOf(adTagUri);
    }
}
