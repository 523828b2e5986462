// Stand-in for ExoPlayer (not served): a plain replacement with only the members this app calls.
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
