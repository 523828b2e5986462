package services;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.vodacom.tz.R;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import server.StandInServer;
import tz.co.vodacom.myvodacomappandroid.internet_speed.InternetSpeedActivity;

/** The home-internet speed test downloads from the server and shows the measured speed. */
@RunWith(RobolectricTestRunner.class)
public class HomeInternetSpeedTest {

    @Rule
    public final testing.ScreensClosed screens = new testing.ScreensClosed();

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @Test
    public void speedTestShowsTheMeasuredSpeed() throws Exception {
        InternetSpeedActivity activity = Robolectric.buildActivity(InternetSpeedActivity.class).setup().get();
        activity.findViewById(R.id.submit).performClick();
        TextView speed = activity.findViewById(R.id.speed);
        // Polls for up to about five seconds, idling the main looper each round so the result
        // posted back to the UI is shown.
        for (int i = 0; i < 500 && !speed.getText().toString().contains("Mbps"); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Allows a leading label, then requires digits, a dot or comma and exactly one more digit
        // before " Mbps", so "Speed: 12.3 Mbps" or "12,3 Mbps" pass but "12 Mbps" fails.
        assertTrue(speed.getText().toString(), speed.getText().toString().matches("\\D*[0-9]+[.,][0-9] Mbps"));
    }
}
