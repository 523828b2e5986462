/*
 * Drives a single shared MediaPlayer for streaming audio and reports its state through
 * PlayerCallback. Callers set sourceUri, and optionally callback, before play. play resets the
 * player, sets the source, attaches the listeners and prepares asynchronously. onPrepared starts
 * playback and begins a progress loop that posts on the Handler every 700 ms. Completion and
 * release free the player and null the field; play recreates it on the next call.
 */
package player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;

import androidx.activity.k_2;

import com.vallevel.rbtsdkui.http.Configuration;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class PlaybackManager {

    /**
     * Created lazily by the first getInstance call and reused afterwards.
     */
    public static PlaybackManager instance = null;
    public PlayerCallback callback;
    public MediaPlayer mediaPlayer = null;
    public String sourceUri;
    public int duration;

    /**
     * Handler() binds to the Looper of the constructing thread, which must have one. Progress
     * updates run on that thread.
     */
    public Handler handler = new Handler();

    /**
     * Reschedules itself before reporting, so the loop continues while playing. It stops once the
     * player is paused or null, or callback is null.
     */
    public Runnable progressUpdater = new Runnable() {
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying() && callback != null) {
                scheduleProgress(PlaybackManager.this);
                float position = mediaPlayer.getCurrentPosition();
                // Float math keeps the fraction: 30000 ms of a 120000 ms track gives 0.25 * 100 =
                // 25.
                int pos = (int) ((position / duration) * 100f);
                callback.onProgress(pos);
            }
        }
    };

    public PlaybackManager() {
        createPlayer();
    }

    public static PlaybackManager getInstance() {
        if (instance != null)
            return instance;
        return instance = new PlaybackManager();
    }

    public void play(final Context context) {
        // Cleared so scheduleProgress posts nothing until the new track's onPrepared sets a
        // positive duration.
        duration = 0;
        try {
            if (mediaPlayer == null)
                createPlayer();
            // stop and reset return the player to the idle state, where setDataSource is allowed.
            // A player released earlier is recreated first.
            if (mediaPlayer.isPlaying())
                mediaPlayer.stop();
            mediaPlayer.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // When k_2.K() returns true, one HTTP header is sent, with its name and value taken
            // from Configuration.
            if (k_2.K()) {
                Map<String, String> httpHeaders = new HashMap<>();
                httpHeaders.put(Configuration.getAuthKey(), Configuration.getAuthValue());
                mediaPlayer.setDataSource(context, Uri.parse(sourceUri), httpHeaders);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            } else
                mediaPlayer.setDataSource(context, Uri.parse(sourceUri));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // Falls back to the plain string overload. If that also fails, onError is reported
                // and preparation is skipped.
                mediaPlayer.setDataSource(sourceUri);
            } catch (Exception ex) {
                ex.printStackTrace();
                if (callback != null)
                    callback.onError();
                return;
            }
        }
        try {
            // Listeners are attached on every call because a released player is replaced by a
            // fresh instance without them.
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
            mediaPlayer.setOnErrorListener(errorListener);
            // prepareAsync returns at once, so onPreparing is reported now, and playback starts
            // later in preparedListener.
            mediaPlayer.prepareAsync();
            if (callback != null)
                callback.onPreparing();
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null)
                callback.onError();
        }
    }

    /**
     * Converts milliseconds to whole seconds by integer division, so 2500 becomes 2. Returns 0
     * when there is no player.
     */
    public long getPosition() {
        long position = 0;
        if (mediaPlayer != null)
            position = mediaPlayer.getCurrentPosition();
        if (position > 0)
            position /= 1000;
        return position;
    }

    public MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        public void onPrepared(MediaPlayer mediaplayer) {
            mediaplayer.start();
            // Must be set before scheduleProgress, which posts only when duration is positive.
            duration = mediaplayer.getDuration();
            scheduleProgress(PlaybackManager.this);
        }
    };

    public MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaplayer) {
            mediaplayer.stop();
            mediaplayer.reset();
            mediaplayer.release();
            // Nulling the field ends the progress loop and makes the next play create a new
            // player.
            mediaPlayer = null;
            if (callback != null)
                callback.onCompletion();
        }
    };

    public final void createPlayer() {
        mediaPlayer = new MediaPlayer();
    }

    public MediaPlayer.OnBufferingUpdateListener bufferingListener = new BufferingListener();

    public MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
            if (mediaPlayer != null)
                mediaPlayer.reset();
            if (callback != null)
                callback.onError();
            return false;
        }
    };

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void release() {
        // Removing the pending updater first keeps it from running against the released player.
        // onReleased fires only when a player existed.
        handler.removeCallbacks(progressUpdater);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            if (callback != null)
                callback.onReleased();
            System.gc();
        }
    }

    /**
     * Posts the updater after 700 ms only while a positive duration is known and the player is
     * playing. Exceptions thrown by the player are printed and swallowed.
     */
    public static void scheduleProgress(PlaybackManager manager) {
        Objects.requireNonNull(manager);
        try {
            if (manager.duration > 0 && manager.mediaPlayer != null && manager.mediaPlayer.isPlaying())
                manager.handler.postDelayed(manager.progressUpdater, 700);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onProgress receives a percentage of the track duration, normally 0 to 100.
     */
    public interface PlayerCallback {
        void onProgress(int progress);

        void onPreparing();

        void onCompletion();

        void onError();

        void onReleased();
    }
}
