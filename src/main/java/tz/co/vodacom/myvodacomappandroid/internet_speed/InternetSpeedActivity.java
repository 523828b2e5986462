/*
 * Each press of submit downloads SAMPLE_BYTES from the speed-test path on a new thread. Timing
 * runs from before the connection opens to the last byte. The result in megabits per second, or
 * the error text, is then posted back to the main thread.
 */
package tz.co.vodacom.myvodacomappandroid.internet_speed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.vodacom.tz.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * Measures the connection's download speed: times a download from the server and shows megabits
 * per second.
 */
public class InternetSpeedActivity extends AppCompatActivity {

    /** Bytes downloaded for one measurement. */
    static final int SAMPLE_BYTES = 2_000_000;

    private TextView speedView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.internet_speed);
        findViewById(R.id.close).setOnClickListener(v -> finish());
        speedView = findViewById(R.id.speed);
        findViewById(R.id.submit).setOnClickListener(v -> measure());
    }

    private void measure() {
        speedView.setText(getString(R.string.please_wait));
        final Handler main = new Handler(Looper.getMainLooper());
        // Network access on Android's main thread throws, so the download runs here; the views are
        // only touched through main.
        new Thread(() -> {
            String text;
            try {
                long start = System.nanoTime();
                HttpURLConnection connection = (HttpURLConnection) new URL(
                        androidx.core.util.RequestUrls.onBaseUrl(new StringBuilder(), "speed-test?bytes=" + SAMPLE_BYTES)).openConnection();
                long total = 0;
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[16384];
                    // read returns -1 at the end of the stream, which stops the loop; total counts
                    // the bytes actually received, not SAMPLE_BYTES.
                    for (int n; (n = in.read(buffer)) > 0; ) total += n;
                }
                // The elapsed time is at least one nanosecond, so the division is never by zero.
                double seconds = Math.max(System.nanoTime() - start, 1) / 1e9;
                // Bits divided by seconds divided by a million: 2,000,000 bytes in 2 s gives
                // 16,000,000 / 2 / 1e6 = 8 Mbps.
                text = String.format(Locale.US, getString(R.string.speed_mbps), total * 8 / seconds / 1e6);
            } catch (Exception e) {
                text = getString(R.string.error);
            }
            final String result = text;
            main.post(() -> speedView.setText(result));
        }).start();
    }
}
