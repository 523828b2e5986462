package services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.vodacom.tz.R;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import app.ui2.AppUtils;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import server.StandInServer;
import server.State;
import tz.co.vodacom.myvodacomappandroid.heplers.Constant;
import tz.co.vodacom.myvodacomappandroid.nipigetafu.NipigeTafuLoanHistoryActivity;

@RunWith(RobolectricTestRunner.class)
public class AdvanceLoanTest {

    @Rule
    public final testing.ScreensClosed screens = new testing.ScreensClosed();

    @BeforeClass
    public static void startServer() {
        // The tests read and change StandInServer.STATE directly, so balance checks see exactly
        // what the server's handlers did.
        StandInServer.start();
    }

    /**
     * Polls up to 500 times with a 10 ms sleep each, about five seconds in all, idling the main
     * looper every round so callbacks posted back from network threads run. The final assert makes
     * a timeout fail the test instead of returning quietly; a condition already true skips the
     * loop.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void anAdvanceShowsInTheLoanHistory() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Takes whichever subscriber the map yields first, so the choice follows the map's
        // iteration order.
        State.Subscriber subscriber = StandInServer.STATE.subscribers.values().iterator().next();
        String token = StandInServer.STATE.signIn(subscriber);
        AppUtils.savePreference(context, "userToken", token);
        // Read before the call so the assertion below can check the rise: 1000 MB before must
        // become 1500 MB after.
        long data = subscriber.dataMegabytes;
        // A blocking call on the test thread, so the server has applied the advance before the
        // next lines run.
        String answer = new OkHttpClient().newCall(new Request.Builder().url(Constant.getBaseUrl() + "customerLoan/advance")
                .header("Authorization", "Bearer " + token)
                .post(RequestBody.create(MediaType.get("application/json"), "{\"bandName\":\"Advance 500MB\"}")).build())
                .execute().body().string();
        assertTrue(answer, answer.contains("advance"));
        assertEquals(data + 500, subscriber.dataMegabytes);
        NipigeTafuLoanHistoryActivity history = Robolectric.buildActivity(NipigeTafuLoanHistoryActivity.class).setup().get();
        await(() -> history.loans.size() == 1);
        // The first loan's href carries the band name that was posted above.
        assertEquals("Advance 500MB", history.loans.get(0).href);
    }
}
