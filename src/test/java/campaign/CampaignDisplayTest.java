package campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.campaign.CampaignHandler;
import app.lifecycle.ActivityLifecycleListener;
import app.prefs.AppPrefs;
import app.storage.PushDatabase;

/** A campaign that reaches the display path (DisplayWorker's CampaignHandler.handleCampaign). */
@RunWith(RobolectricTestRunner.class)
public class CampaignDisplayTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppPrefs.instance = null;
        androidx.activity.n_2.cipher = null;
        PushDatabase.instance = null;
        PushDatabase.openCount = 0;
        ActivityLifecycleListener.lastActivity = null;
    }

    @Test
    public void notificationCampaignIsShownAsANotification() throws Exception {
        CampaignHandler.handleCampaign(context, new JSONObject().put("id", "C700").put("type", "f")
                .put("plm", "n").put("title", "Bundle offer").put("msg", "Buy one, get one").toString(), false);
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertFalse(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void alertCampaignOpensItsScreen() throws Exception {
        CampaignHandler.handleCampaign(context, new JSONObject().put("id", "C701").put("type", "txt")
                .put("plm", "a").put("title", "Bundle offer").put("msg", "Buy one, get one").toString(), false);
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("zm.ultron.com.views.Activity_Common", started.getComponent().getClassName());
    }
}
