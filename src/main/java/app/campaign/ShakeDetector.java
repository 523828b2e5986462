/*
 * Turns accelerometer events into a running shake count passed to OnShakeListener. Each reading
 * becomes a force in g; a reading above 2.7 g counts as a shake unless it comes within 500 ms of
 * the last counted one, and a gap over 3000 ms restarts the count at 1. mShakeTimestamp and
 * mShakeCount carry this state between events, so one instance should serve one sensor stream with
 * mListener set.
 */
package app.campaign;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import androidx.compose.animation.core.a_2;

public class ShakeDetector implements SensorEventListener {
    /**
     * Threshold in multiples of gravity. A phone at rest reads about 1 g; a reading of (0, 0,
     * 29.4) m/s² gives about 3.0 g and counts.
     */
    private static final float G2 = 2.7f;
    private static final int SHAKE_SLOP_TIME_MS = 500;
    private static final int SHAKE_COUNT_RESET_TIME_MS = 3000;
    /**
     * Starts at 0, so the first shake passes the slop check and resets the count to 0 before
     * incrementing it to 1.
     */
    public long mShakeTimestamp;

    public OnShakeListener mListener;

    public int mShakeCount;

    public ShakeDetector() {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Without a listener, events are dropped and no state changes.
        if (mListener != null) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            // Dividing by standard gravity expresses each axis in g.
            float gX = x / SensorManager.GRAVITY_EARTH;
            float gY = y / SensorManager.GRAVITY_EARTH;
            float gZ = z / SensorManager.GRAVITY_EARTH;

            float gForce = (float) Math.sqrt(gX * gX + gY * gY + gZ * gZ);

            if (gForce > G2) {
                final long now = System.currentTimeMillis();
                // Ignore shakes that follow the previous one too closely
                if (mShakeTimestamp + SHAKE_SLOP_TIME_MS > now) {
                    return;
                }

                // Example: shakes at 0, 1000 and 2000 ms give counts 1, 2 and 3. A shake at 2200
                // ms is ignored. A shake at 5500 ms, 3500 ms after the last, resets the count to
                // 1.
                if (mShakeTimestamp + SHAKE_COUNT_RESET_TIME_MS < now) {
                    mShakeCount = 0;
                }

                // Only counted shakes move the timestamp, so ignored readings never extend the
                // reset window.
                mShakeTimestamp = now;
                mShakeCount++;
                a_2.log(androidx.compose.foundation.gestures.r.builderOf("Shake detected : ").append(mShakeCount).toString());
                mListener.onShake(mShakeCount);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * count is 1 for the first shake of a burst and rises while shakes stay 500 to 3000 ms apart.
     */
    public interface OnShakeListener {
        void onShake(int count);
    }

}
