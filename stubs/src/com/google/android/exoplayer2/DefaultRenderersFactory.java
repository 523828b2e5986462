// Stand-in for ExoPlayer (a renderer: it makes no renderers) (not served): a plain replacement with only the members this app calls.
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory implements RenderersFactory {
    public DefaultRenderersFactory(Context context) {
    }
}
