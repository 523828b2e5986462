package rbtsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.rbtsdkui.activities.HomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import app.ui2.AppUtils;
import server.StandInServer;
import tz.co.vodacom.myvodacomappandroid.braretra.BrareTraActivity;

/** The ringback-tone store's jobs, reached from the digital services' entertainment tiles. */
@RunWith(RobolectricTestRunner.class)
public class RbtStoreJobsTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Opens the store as a user does: the Caller Tunes tile, PROCEED, and the store's home. */
    static HomeActivity openStore() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        AppUtils.savePreference(context, "userMsisdn", "255754000001");
        Intent intent = new Intent(context, BrareTraActivity.class).putExtra("service", context.getString(com.vodacom.tz.R.string.entertainment));
        BrareTraActivity services = Robolectric.buildActivity(BrareTraActivity.class, intent).setup().get();
        RecyclerView list = services.findViewById(com.vodacom.tz.R.id.list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(HomeActivity.class, next).setup().get();
    }

    @Test
    public void storeOpensOnItsHomePager() throws Exception {
        HomeActivity home = openStore();
        // The store's build shows its pages as top tabs: discover, store and activity.
        assertEquals(3, home.viewPager.getAdapter().getCount());
        assertEquals(home.getString(com.vodacom.tz.R.string.store), home.viewPager.getAdapter().getPageTitle(1));
        assertTrue(!app.rbt.RbtUtils.getUserAuthToken().isEmpty());
    }
}
