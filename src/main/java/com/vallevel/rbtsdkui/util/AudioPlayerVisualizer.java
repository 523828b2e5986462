/*
 * Draws 32 white bars from an Android Visualizer's waveform. setPlayer binds the Visualizer to an
 * audio session, each capture stores the newest bytes and calls invalidate(), and onDraw scales
 * those bytes into bar heights. Until the first capture arrives, it draws nothing.
 */
package com.vallevel.rbtsdkui.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.audiofx.Visualizer;
import android.util.AttributeSet;
import android.view.View;

/** Bars that follow the waveform of the audio session the preview player plays in. */
public class AudioPlayerVisualizer extends View {

    public Visualizer audioVisualizer;
    private byte[] waveform;
    private final Paint paint = new Paint();

    public AudioPlayerVisualizer(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    /** Listens to the given audio session; the caller releases audioVisualizer when playback ends. */
    public void setPlayer(int audioSessionId) {
        audioVisualizer = new Visualizer(audioSessionId);
        // Index 0 of the range is the smallest capture size allowed.
        audioVisualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[0]);
        // Captures the waveform only, not the FFT, at half the maximum rate, which is given in
        // millihertz.
        audioVisualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
            @Override
            public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
                waveform = bytes;
                invalidate();
            }

            @Override
            public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
            }
        }, Visualizer.getMaxCaptureRate() / 2, true, false);
        audioVisualizer.setEnabled(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (waveform == null || waveform.length == 0) return;
        int bars = 32;
        float barWidth = getWidth() / (float) bars;
        for (int i = 0; i < bars; i++) {
            // Waveform bytes are unsigned with silence at 128. Byte 0xC0 gives 64, so at a height
            // of 100 the bar is 50 pixels.
            int sample = (waveform[i * waveform.length / bars] & 0xFF) - 128;
            // The 2-pixel floor keeps silent bars visible.
            float barHeight = Math.max(2f, Math.abs(sample) / 128f * getHeight());
            canvas.drawRect(i * barWidth + 1, getHeight() - barHeight, (i + 1) * barWidth - 1, getHeight(), paint);
        }
    }
}
