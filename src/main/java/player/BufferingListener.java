/*
 * Receives MediaPlayer buffering percentages and ignores them. PlaybackManager installs an
 * instance.
 */
package player;

import android.media.MediaPlayer;

public class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }
}
