// Stand-in for ExoPlayer (not served): a plain replacement with only the members this app calls.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {
    public DefaultDataSourceFactory(Context context, TransferListener listener, DataSource.Factory baseDataSourceFactory) {
    }

    public DefaultDataSourceFactory(Context context, String userAgent) {
    }
}
