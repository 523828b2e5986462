/*
 * Plays one video through a MediaPlayer that draws into this view's SurfaceTexture. Opening needs
 * both a URI from setVideoURI and a surface from onSurfaceTextureAvailable, and it happens on
 * whichever of the two arrives last. The prepared flag gates every call on the player, so start,
 * seeking and the position queries do nothing or answer 0 until preparation. While the video
 * plays, a main-thread tick moves the seek bar and checks the play time; pause, completion and
 * stopPlayback cancel that tick.
 */
package zm.ultron.com.customViews;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.SeekBar;

import app.listener.VideoCallback;
import view.layout.ScaleType;

/**
 * Plays a campaign's video with the platform MediaPlayer on a TextureView, scaled by a ScaleType.
 * A seek bar runs from 0 to 100 per cent of the video; the callback hears each change of state and,
 * once, that playback reached playTime seconds.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    public interface PreparedListener {
        void onPrepared(MediaPlayer player);
    }

    static final int TICK = 500;

    public boolean completed = false;
    public MediaPlayer player;
    /**
     * prepared holds only from the prepared event to the next error or stopPlayback, and it
     * implies that player is non-null; playTimeReached limits onPlayTimeReached to once per open.
     */
    public boolean prepared = false, playTimeReached = false;
    public Surface surface;
    public Context dataContext;
    public Uri uri;
    public int playTime;
    public ScaleType scaleType = ScaleType.NONE;
    public SeekBar seekBar;
    /**
     * Has no overrides, so the calls on callback need no null check unless setVideoCallback is
     * given null.
     */
    public VideoCallback callback = new VideoCallback() {
    };
    public PreparedListener preparedListener;
    public MediaPlayer.OnErrorListener errorListener;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Returning without reposting ends the loop once playback has paused, completed or
            // stopped.
            if (!isPlaying()) return;
            long duration = getDuration(), position = getCurrentPosition();
            // A position of 30,000 ms in a 120,000 ms video sets 30000*100/120000 = 25; the
            // duration check avoids dividing by zero.
            if (seekBar != null && duration > 0) seekBar.setProgress((int) (position * 100 / duration));
            callback.onProgressUpdated();
            // Counts whole seconds, truncated: with playTime 15, a position of 14,999 gives 14 and
            // keeps waiting, while 15,400 gives 15 and fires.
            if (playTime > 0 && !playTimeReached && position / 1000 >= playTime) {
                playTimeReached = true;
                callback.onPlayTimeReached();
            }
            handler.postDelayed(this, TICK);
        }
    };

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        applyScale();
    }

    public void setSeekBar(SeekBar seekBar) {
        this.seekBar = seekBar;
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                callback.onSeekStarted();
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // Progress 25 of max 100 in a 120,000 ms video seeks to 30,000 ms; the product is
                // a long, so it cannot overflow int before the cast.
                if (prepared) player.seekTo((int) (getDuration() * bar.getProgress() / bar.getMax()));
            }
        });
    }

    public void setVideoCallback(VideoCallback callback) {
        this.callback = callback;
    }

    public void setListener(PreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    public void setPlayTime(int seconds) {
        playTime = seconds;
    }

    /** Opens the video once the surface is there, after the caller has set its listeners. */
    public void setVideoURI(Context context, Uri uri) {
        dataContext = context;
        this.uri = uri;
        // Without a surface, the open waits for onSurfaceTextureAvailable; with one, it is posted,
        // so it runs after the current main-thread work.
        if (surface != null) handler.post(this::open);
    }

    public void open() {
        // Releases any earlier player first, so the view holds one MediaPlayer at a time.
        stopPlayback();
        playTimeReached = false;
        player = new MediaPlayer();
        player.setSurface(surface);
        player.setOnPreparedListener(mp -> {
            prepared = true;
            applyScale();
            callback.onPrepared();
            if (preparedListener != null) preparedListener.onPrepared(mp);
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> applyScale());
        player.setOnCompletionListener(mp -> {
            completed = true;
            handler.removeCallbacks(tick);
            if (seekBar != null) seekBar.setProgress(seekBar.getMax());
            callback.onCompleted();
        });
        player.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) callback.onBuffering();
            return false;
        });
        // Clears prepared so that later calls leave the failed player alone; when no listener
        // handles the error, returning false makes MediaPlayer call the completion listener next.
        player.setOnErrorListener((mp, what, extra) -> {
            prepared = false;
            return errorListener != null && errorListener.onError(mp, what, extra);
        });
        try {
            player.setDataSource(dataContext, uri);
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed setDataSource or prepareAsync is reported as an unknown error with an I/O
            // extra; prepared stays false.
            if (errorListener != null) errorListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    public void start() {
        if (!prepared) return;
        player.start();
        callback.onPlaying();
        // Removing the tick first keeps a single tick loop when start is called during playback.
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public void pause() {
        if (!isPlaying()) return;
        player.pause();
        handler.removeCallbacks(tick);
        callback.onPaused();
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    public long getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    /** Tells the callback, then stops and frees the player; the view can open a video again. */
    public void stopPlayback() {
        handler.removeCallbacks(tick);
        // onStopped is told only when a player exists.
        if (player == null) return;
        callback.onStopped();
        prepared = false;
        player.release();
        player = null;
    }

    public void stop() {
        stopPlayback();
    }

    public void release() {
        stopPlayback();
    }

    /**
     * A TextureView stretches its picture over the view; the matrix brings it back to the video's
     * size times the type's scale (fit, crop, inside or none), placed at the side the type names.
     */
    public void applyScale() {
        float width = getWidth(), height = getHeight();
        if (!prepared || width == 0 || height == 0 || scaleType == ScaleType.NONE) return;
        float videoWidth = player.getVideoWidth(), videoHeight = player.getVideoHeight();
        if (videoWidth == 0 || videoHeight == 0) return;
        String name = scaleType.name();
        float fit = Math.min(width / videoWidth, height / videoHeight);
        // The scale is chosen by the constant's name: FIT_ takes the fit ratio, _CROP the larger
        // ratio, _INSIDE the fit capped at 1, and any other name 1. A 1920x1080 video in a
        // 1080x1920 view fits at 0.5625 and crops at about 1.78.
        float scale = name.startsWith("FIT_") ? fit
                : name.endsWith("_CROP") ? Math.max(width / videoWidth, height / videoHeight)
                : name.endsWith("_INSIDE") ? Math.min(fit, 1) : 1;
        float pivotX = name.contains("LEFT") || name.contains("START") ? 0
                : name.contains("RIGHT") || name.contains("END") ? width : width / 2;
        float pivotY = name.contains("TOP") || name.contains("START") ? 0
                : name.contains("BOTTOM") || name.contains("END") ? height : height / 2;
        Matrix matrix = new Matrix();
        // With that fit, x = 1920*0.5625/1080 = 1.0 and y = 1080*0.5625/1920 ≈ 0.32, which gives a
        // full-width band placed by pivotY. FIT_XY keeps the identity matrix and so keeps the
        // stretched picture.
        if (scaleType != ScaleType.FIT_XY)
            matrix.setScale(videoWidth * scale / width, videoHeight * scale / height, pivotX, pivotY);
        setTransform(matrix);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (uri != null) open();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        applyScale();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // The player lets go of the surface before the surface is released; returning true lets
        // the TextureView release the SurfaceTexture.
        stopPlayback();
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
