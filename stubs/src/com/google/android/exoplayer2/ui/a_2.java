// Stand-in for an ExoPlayer internal (not served) that the app's merged runnable casts to: the
// player controls' hide action, which here has no controls to hide.
package com.google.android.exoplayer2.ui;

public class a_2 {
    public void c() {
    }
}
