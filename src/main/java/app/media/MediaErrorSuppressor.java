package app.media;

import android.media.MediaPlayer;

/*
 * Reports every MediaPlayer error as handled.
 * */
public class MediaErrorSuppressor implements MediaPlayer.OnErrorListener
{
    /**
     * Returning true stops MediaPlayer from also calling its OnCompletionListener.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1)
    {
        return true;
    }
}
