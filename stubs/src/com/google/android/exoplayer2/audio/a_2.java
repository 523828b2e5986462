// Stand-in for an ExoPlayer internal (not served) that the app's merged runnables cast to: the
// audio renderer's event listener and its dispatcher.
package com.google.android.exoplayer2.audio;

public interface a_2 {
    void a(int audioSessionId);

    void M(Object event);

    final class a_3 {
        public final a_2 b;

        public a_3(a_2 listener) {
            b = listener;
        }
    }
}
