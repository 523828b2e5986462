// Stand-in for ExoPlayer (not served), with only the members this app calls: a renderer: this device has no decoder, so a prepared source fails to play and the listeners hear so.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Never plays, unlike ExoPlayer's player, which loads and renders the source: prepare posts to the
 * main looper a buffering state and then an error to each listener, and release drops pending
 * posts and all listeners.
 */
public class SimpleExoPlayer implements Player {
    private final CopyOnWriteArraySet<Player.EventListener> listeners = new CopyOnWriteArraySet<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private float volume = 1f;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getVolume() {
        return volume;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public void prepare(MediaSource mediaSource) {
        playbackState = STATE_BUFFERING;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Player.EventListener listener : listeners) listener.onPlayerStateChanged(playWhenReady, STATE_BUFFERING);
                playbackState = STATE_IDLE;
                ExoPlaybackException error = new ExoPlaybackException("No decoder for " + mediaSource + " on this device");
                for (Player.EventListener listener : listeners) listener.onPlayerError(error);
            }
        });
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        playbackState = STATE_IDLE;
    }
}
