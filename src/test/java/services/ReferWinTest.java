package services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import app.ui2.AppUtils;
import server.StandInServer;
import server.State;
import tz.co.vodacom.myvodacomappandroid.ReferWinActivity;

@RunWith(RobolectricTestRunner.class)
public class ReferWinTest {

    @Rule
    public final testing.ScreensClosed screens = new testing.ScreensClosed();

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    /**
     * Polls up to 500 times, 10 ms apart, idling the main looper so queued callbacks run, then
     * asserts so a timeout fails.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void inviteLinkIsShared() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        State.Subscriber subscriber = StandInServer.STATE.subscribers.values().iterator().next();
        AppUtils.savePreference(context, "userToken", StandInServer.STATE.signIn(subscriber));
        ReferWinActivity refer = Robolectric.buildActivity(ReferWinActivity.class).setup().get();
        // The referral request runs only once the screen's items have loaded, so the two requests
        // do not race.
        await(() -> refer.items.size() == 3);
        ReferWinActivity.requestReferralId(refer);
        await(() -> Shadows.shadowOf(refer).peekNextStartedActivity() != null);
        Intent chooser = Shadows.shadowOf(refer).getNextStartedActivity();
        // A chooser wraps the real share intent in EXTRA_INTENT, so the text is read from that
        // inner intent.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("invitedby"));
    }
}
