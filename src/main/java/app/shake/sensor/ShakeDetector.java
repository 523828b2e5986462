package app.shake.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import app.brivaria.ShakeFragment2;

import tz.co.vodacom.myvodacomappandroid.MyVodacom;

/**
 * Reports a shake once the samples from the last half second span at least 250 ms and about three
 * quarters of them exceed the force threshold.
 */
public class ShakeDetector implements SensorEventListener {

    public final ShakeCallback listener;

    public final SampleWindow window = new SampleWindow();

    public SensorManager sensorManager;
    public Sensor accelerometer;

    /**
     * Creates a new shake detector that reports shakes to the given listener.
     *
     * @param listener receiver of shake events
     */
    public ShakeDetector(ShakeCallback listener) {
        // The listener must be a ShakeFragment2, because onSensorChanged casts it when a shake is
        // detected.
        this.listener = listener;
    }

    /**
     * Starts listening to the device accelerometer. Returns true if an accelerometer is available.
     * Should be called in the lifecycle event that complements the one used for {@link #stop()}.
     *
     * @param sensorManager the system sensor manager
     */
    public boolean start(SensorManager sensorManager) {
        // Calling start again while registered returns true and does not register a second time.
        if (accelerometer != null) {
            return true;
        }

        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            // The manager is kept only when an accelerometer exists, so stop unregisters from the
            // same manager.
            this.sensorManager = sensorManager;
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_FASTEST);
        }

        return accelerometer != null;
    }

    /**
     * Stops listening to the accelerometer. Should be called in the lifecycle event that
     * complements the one used for {@link #start(SensorManager)}.
     */
    public void stop() {
        // A non-null accelerometer means the listener is registered. Clearing both fields lets a
        // later start register again.
        if (accelerometer != null) {
            sensorManager.unregisterListener(this, accelerometer);
            sensorManager = null;
            accelerometer = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        final int MIN_FORCE = 13;
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        // This is the squared magnitude, so the threshold is squared too. For example, 9, 9 and 2
        // give 81 + 81 + 4 = 166, which is below 169.
        double accelerationSquareRoot =
                (x * x + y * y + z * z);

        boolean shaking = accelerationSquareRoot > MIN_FORCE * MIN_FORCE;

        // Sensor timestamps are in nanoseconds: 500_000_000L is half a second and 250_000_000L a
        // quarter.
        long now = event.timestamp;

        SampleWindow window = this.window;

        // Clean up any old data.
        long minTimestamp = now - 500_000_000L;
        // Samples are dropped only while at least four remain, so a slow stream keeps some
        // history. The subtraction-based comparison stays correct if timestamps wrap.
        while (window.size >= 4
                && window.head != null
                && minTimestamp - window.head.timestamp > 0) {
            if (window.head.shake) {
                --window.shakeCount;
            }
            --window.size;
            Sample oldHead = window.head;
            window.head = oldHead.next;
            // Tail is cleared with head, so the next sample is not linked onto a recycled node.
            if (window.head == null) {
                window.tail = null;
            }
            // Recycle this sample for later use.
            oldHead.next = window.pool.head;
            window.pool.head = oldHead;
        }

        // Record the new data in the window, reusing a recycled sample when available.
        Sample sample = window.pool.head;
        if (sample == null) {
            sample = new Sample();
        } else {
            window.pool.head = sample.next;
        }
        sample.timestamp = now;
        sample.shake = shaking;
        // A recycled node still points into the pool, so its link is reset here.
        sample.next = null;
        if (window.tail != null) {
            window.tail.next = sample;
        }
        window.tail = sample;
        if (window.head == null) {
            window.head = sample;
        }
        ++window.size;
        if (shaking) {
            ++window.shakeCount;
        }

        // Check if we've been shaking for the correct amount of samples.
        boolean isShaking =
                window.tail != null
                        && window.head != null
                        && window.tail.timestamp - window.head.timestamp >= 250_000_000L
                        && window.shakeCount >= (window.size >> 1) + (window.size >> 2);

        // (size >> 1) + (size >> 2) is about three quarters of the window; with 10 samples, 5 + 2
        // = 7 shaking samples are needed.
        if (isShaking) {
            // Clear the window after a shake.
            while (window.head != null) {
                Sample oldHead = window.head;
                window.head = oldHead.next;
                // Recycle this sample for later use.
                oldHead.next = window.pool.head;
                window.pool.head = oldHead;
            }
            window.tail = null;
            window.size = 0;
            window.shakeCount = 0;

            // Let the fragment handle the shake unless it is already handling one.
            ShakeFragment2 fragment = (ShakeFragment2) listener;
            // The sensor is stopped before playShake, and the flag blocks nested handling until
            // it returns.
            if (!fragment.shaking) {
                MyVodacom.logEvent("shake_win_shake_started", "Shake started - user started to shake");
                fragment.shaking = Boolean.TRUE;
                fragment.shakeDetector.stop();
                fragment.playShake();
                fragment.shaking = Boolean.FALSE;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}

    /**
     * Marks the object that receives shake events.
     */
    public interface ShakeCallback {
        void shakeDetected();
    }

    /**
     * Queue of recent samples, linked from the oldest (head) to the newest (tail).
     */
    public static class SampleWindow {
        public final SamplePool pool = new SamplePool();
        public Sample head;
        public Sample tail;
        /**
         * size and shakeCount must change with every link and unlink of a sample.
         */
        public int size;
        public int shakeCount;
    }

    /**
     * Node in a linked list. The {@code timestamp} is used to track the TTL for the node and {@code shake}
     * is used to track if the value represents a shake.
     */
    public static class Sample {
        public Sample next;
        public long timestamp;
        public boolean shake;
    }

    /**
     * Linked list of recycled samples; not thread-safe.
     */
    public static class SamplePool {
        public Sample head;
    }
}
