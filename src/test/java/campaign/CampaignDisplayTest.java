/*
 * Robolectric tests feed campaign JSON, or push messages built from it, into the campaign entry
 * points. They then check what comes out: posted notifications, started activity intents, screens
 * built from those intents, logged events and files on disk. setUp clears static singletons before
 * each test, so prefs, cipher, database and last-activity state do not carry over between tests in
 * the same JVM. The handle helper runs handleCampaign and polls until an activity start is queued
 * or a notification is posted. media starts StandInServer and builds URLs for files whose expected
 * bytes the tests read from CampaignHandlers.MEDIA.
 */
package campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.campaign.CampaignHandler;
import app.lifecycle.ActivityLifecycleListener;
import app.prefs.AppPrefs;
import app.storage.PushDatabase;
import model.ActionInfo;
import zm.ultron.com.receiver.NotificationActionReceiver;
import zm.ultron.com.utill.PerformActions;
import zm.ultron.com.views.Activity_ChromeLess_WebView;
import zm.ultron.com.views.Activity_Common;
import zm.ultron.com.views.Activity_SilentDownloader;
import server.CampaignHandlers;
import server.StandInServer;

/** A campaign that reaches the display path (DisplayWorker's CampaignHandler.handleCampaign). */
@RunWith(RobolectricTestRunner.class)
public class CampaignDisplayTest {

    @Rule
    public final testing.ScreensClosed screens = new testing.ScreensClosed();

    /**
     * The Robolectric application, reassigned in setUp before every test.
     */
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Statics outlive a single test, so nulling these makes the next getInstance-style access
        // build fresh objects against this test's application.
        AppPrefs.instance = null;
        androidx.activity.StoredDataCipher.cipher = null;
        PushDatabase.instance = null;
        // Reset with the instance so open counts start from zero for each test.
        PushDatabase.openCount = 0;
        ActivityLifecycleListener.lastActivity = null;
    }

    @Test
    public void notificationCampaignIsShownAsANotification() throws Exception {
        // The JSON is serialised to a string because handleCampaign takes the raw payload.
        CampaignHandler.handleCampaign(context, new JSONObject().put("id", "C700").put("type", "f")
                .put("plm", "n").put("title", "Bundle offer").put("msg", "Buy one, get one").toString(), false);
        // Runs work posted to the main looper so the notification exists before the manager is
        // queried.
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertFalse(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void ussdActionDialsTheWholeCodeWithItsHash() {
        // Only the type "u" and the code are set; the other ten fields are null.
        ActionInfo ussd = new ActionInfo("u", "*149*01#", null, null, null, null, null, null, null, null, null, null);
        app.action.PushActionHandler.dialUssd(ussd, context);
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Left unencoded in a tel: Uri, the '#' would be read as the start of a fragment, and the
        // scheme-specific part would end at *149*01.
        assertEquals("*149*01#", dial.getData().getSchemeSpecificPart());
    }

    @Test
    public void alertCampaignOpensItsScreen() throws Exception {
        // The content has a text line and then a URL line, so the link sits on the last line of
        // the text view.
        CampaignHandler.handleCampaign(context, new JSONObject().put("id", "C701").put("type", "txt")
                .put("plm", "a").put("title", "Bundle offer").put("content", "Buy one, get one\nhttp://localhost/offer").toString(), false);
        shadowOf(Looper.getMainLooper()).idle();

        // getNextStartedActivity removes the intent from the queue, so the link check later sees
        // only the link's own intent.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("zm.ultron.com.views.Activity_Common", started.getComponent().getClassName());
        // setup() drives the activity through create, start and resume so its views are laid out.
        Activity_Common screen = Robolectric.buildActivity(Activity_Common.class, started).setup().get();
        assertTrue(shows(screen.getWindow().getDecorView(), "Bundle offer"));

        // A drag over the text that lifts off no link leaves the campaign open; a tap on the link opens it and closes the campaign.
        android.view.View text = screen.commonView.contentView;
        // Two pixels above the bottom edge lands on the last line, where the URL is; for a 100 px
        // view that is y = 98.
        int link = text.getHeight() - 2;
        // Each pair is {action, y} with x fixed at 5: down at y 5, a drag to y 200, then up back
        // at y 5.
        for (int[] touch : new int[][] {{android.view.MotionEvent.ACTION_DOWN, 5}, {android.view.MotionEvent.ACTION_MOVE, 200}, {android.view.MotionEvent.ACTION_UP, 5}}) {
            // obtain(downTime, eventTime, action, x, y, metaState); both times are zero because
            // only positions matter here.
            text.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, touch[0], 5, touch[1], 0));
        }
        assertFalse(screen.isFinishing());
        text.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, link, 0));
        text.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 5, link, 0));
        // The link tap queues a view intent whose data is the URL from the content.
        assertEquals("http://localhost/offer", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void clickOnAChromelessCampaignNotificationOpensItInTheWebScreenAtItsSize() throws Exception {
        model.PushMessage message = com.ralravel.services.PreDownload.buildPushInfo(context,
                new JSONObject().put("id", "C702").put("type", "chw").put("title", "Offers").put("size", "25").toString(), false);
        // The URL is set on the built message rather than carried in the JSON.
        message.url = "http://localhost/offers";
        Intent click = NotificationActionReceiver.buildActionIntent(context).putExtra("action", "click").putExtra("pushm", message);
        new NotificationActionReceiver().onReceive(context, click);
        android.app.job.JobScheduler jobs = context.getSystemService(android.app.job.JobScheduler.class);
        // The receiver schedules a job for PerformActions instead of opening a screen; get(0)
        // needs at least one pending job.
        assertEquals(PerformActions.class.getName(), jobs.getAllPendingJobs().get(0).getService().getClassName());

        // The same click intent is then handled directly, as the scheduled job would run it.
        Robolectric.setupService(PerformActions.class).onHandleIntent(click);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity_ChromeLess_WebView screen = Robolectric.buildActivity(Activity_ChromeLess_WebView.class, started).setup().get();
        assertEquals("http://localhost/offers", shadowOf(screen.webView).getLastLoadedUrl());
        // A quarter of the default 470 dp screen is under the 150 dp that ViewStyler keeps at least.
        int least = (int) android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 150, context.getResources().getDisplayMetrics());
        // 25% of 470 dp is 117.5 dp, under 150 dp, so the height is expected to be 150 dp
        // converted to pixels with this device's metrics.
        assertEquals(least, screen.rootLayout.getLayoutParams().height);
    }

    @Test
    public void dismissedNotificationIsLoggedAsClosedForTheNextBatch() throws Exception {
        // The log database singleton is reset here as setUp does for the push database, so only
        // this test's event is pending.
        app.storage.LogDatabase.instance = null;
        app.storage.LogDatabase.openCount = 0;
        model.PushMessage message = com.ralravel.services.PreDownload.buildPushInfo(context,
                new JSONObject().put("id", "C711").put("type", "f").put("title", "Offer").toString(), false);
        Intent dismiss = NotificationActionReceiver.buildActionIntent(context).putExtra("action", "dismiss").putExtra("pushm", message);

        // The dismiss action goes straight to the service; no receiver or job step is involved.
        Robolectric.setupService(PerformActions.class).onHandleIntent(dismiss);

        app.storage.LogDatabase database = app.storage.LogDatabase.getInstance(context);
        // The database is opened for the read and closed afterwards, so the instance is left as it
        // was.
        database.openDatabase();
        java.util.List<model.LogEvent> due = database.getPendingEvents();
        database.close();
        assertEquals("C711", due.get(0).campaignId);
        // The test expects event code "4" for a dismissed campaign.
        assertEquals("4", due.get(0).event);
    }

    @Test
    public void savingACampaignFileAnswersSavedThenAlreadyThere() throws Exception {
        java.io.File poster = new java.io.File(context.getFilesDir(), "poster.png");
        // Three bytes are enough to make a real, non-empty file to save.
        java.nio.file.Files.write(poster.toPath(), new byte[] {1, 2, 3});
        java.util.List<String> statuses = new java.util.ArrayList<>();
        // With a null Handler, send delivers the result on the calling thread, so statuses is
        // filled by the time each invoke returns.
        Intent save = new Intent().putExtra("path", poster.getPath()).putExtra("receiver", new android.os.ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, android.os.Bundle resultData) {
                statuses.add(resultData.getString("status"));
            }
        });
        // onHandleWork is protected on JobIntentService; the reflective handle to the base method
        // still dispatches to SaveFile's override.
        java.lang.reflect.Method work = androidx.core.app.JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        work.invoke(Robolectric.setupService(com.ralravel.services.SaveFile.class), save);
        // A fresh service gets the same intent; the file is already saved, so the second status
        // differs.
        work.invoke(Robolectric.setupService(com.ralravel.services.SaveFile.class), save);

        // ViewStyler.showSaveMessage tells "3" as saved and "2" as already there.
        assertEquals(java.util.Arrays.asList("3", "2"), statuses);
    }

    @Test
    public void audioCampaignFetchesTheServersTuneAndPlaysItInItsScreen() throws Exception {
        // The logo URL points at the tune served by StandInServer.
        Intent started = handle(new JSONObject().put("id", "C703").put("type", "aud").put("title", "New song")
                .put("logo", media("campaign/media/tune.wav")));

        // ISO-8859-1 maps each byte to exactly one char, so any file content compares one to one
        // with the served string.
        assertEquals(CampaignHandlers.MEDIA.get("tune.wav"), new String(java.nio.file.Files.readAllBytes(
                java.nio.file.Paths.get(started.getStringExtra("path"))), java.nio.charset.StandardCharsets.ISO_8859_1));
        android.app.Activity screen = Robolectric.buildActivity(zm.ultron.com.views.Activity_Audio_Campaign.class, started).setup().get();
        assertFalse(screen.isFinishing());
        assertTrue(shows(screen.getWindow().getDecorView(), "New song"));
    }

    @Test
    public void audioCampaignWhoseActionCannotBeReadStillCloses() throws Exception {
        // amsg is plain text here, where the web campaign test passes a JSON object with aurl.
        Intent started = handle(new JSONObject().put("id", "C706").put("type", "aud").put("title", "New song")
                .put("logo", media("campaign/media/tune.wav")).put("aid", "u").put("amsg", "Dial *149#"));
        android.app.Activity screen = Robolectric.buildActivity(zm.ultron.com.views.Activity_Audio_Campaign.class, started).setup().get();
        // The close button must finish the screen even though the action could not be read.
        screen.findViewById(com.vodacom.tz.R.id.alert_close).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void videoCampaignOpensItsScreen() throws Exception {
        model.PushMessage message = com.ralravel.services.PreDownload.buildPushInfo(context,
                new JSONObject().put("id", "C705").put("type", "vid").put("title", "New show").put("pk", "v1").toString(), false);
        java.io.File video = new java.io.File(context.getFilesDir(), "show.mp4");
        // Sixteen zero bytes give the video screen an existing file path.
        java.nio.file.Files.write(video.toPath(), new byte[16]);
        // The display call is made directly with a message built from the JSON, skipping
        // handleCampaign.
        app.campaign.CampaignDisplay.showVideoCampaign(context, video.getPath(), message, true);

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        android.app.Activity screen = Robolectric.buildActivity(zm.ultron.com.views.Activity_Video_Campaign.class, started).setup().get();
        assertFalse(screen.isFinishing());
        assertTrue(shows(screen.getWindow().getDecorView(), "New show"));
    }

    @Test
    public void silentDownloaderFetchesTheMediaAndCloses() throws Exception {
        // The server must be running before the media URL below is fetched.
        StandInServer.start();
        model.PushMessage message = com.ralravel.services.PreDownload.buildPushInfo(context, new JSONObject().put("id", "C704")
                .put("type", "doc").put("title", "Terms").toString(), false);
        message.mediaUrl = System.getProperty(tz.co.vodacom.myvodacomappandroid.heplers.Constant.BASE_URL) + "campaign/media/terms.pdf";
        Intent open = new Intent(context, Activity_SilentDownloader.class).putExtra("model", message).putExtra("id", "C704");
        Activity_SilentDownloader screen = Robolectric.buildActivity(Activity_SilentDownloader.class, open).setup().get();

        // Waits on the screen finishing, which is the condition the test name ties to the download
        // being done.
        CampaignJobsTest.await(screen::isFinishing);
        // The expected location joins the storage path, the download directory and the folder name
        // for "doc" under the message's subfolder setting.
        java.io.File file = new java.io.File(app.util.DeviceInfo.getStoragePath(context,
                AppPrefs.getInstance(context).getDownloadDir() + app.util.CampaignUtils.getFolderName("doc", message.useSubFolder)), "terms.pdf");
        assertEquals(CampaignHandlers.MEDIA.get("terms.pdf"), new String(java.nio.file.Files.readAllBytes(file.toPath()), java.nio.charset.StandardCharsets.ISO_8859_1));
    }

    /** A campaign pushed for an alert, its handler run as DisplayWorker runs it, with the time its steps wait. */
    private Intent handle(JSONObject campaign) throws Exception {
        // plm defaults to "a" only when the campaign has none; C710 keeps its "s" and C708 keeps
        // its "n".
        CampaignHandler.handleCampaign(context, campaign.put("plm", campaign.optString("plm", "a")).toString(), false);
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // At most 30 rounds, each advancing the main looper 100 ms and sleeping 50 ms so
        // background threads can progress. The loop stops early once a start is queued or a
        // notification exists. peek leaves the intent queued for the return below.
        for (int i = 0; i < 30 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null
                && shadowOf(notifications).getAllNotifications().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // Null when neither an activity started nor anything was queued within the rounds; the
        // battery test relies on that.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String media(String name) {
        // start is called on every use, so a test may build several media URLs.
        StandInServer.start();
        // The name is appended to the base URL system property as given.
        return System.getProperty(tz.co.vodacom.myvodacomappandroid.heplers.Constant.BASE_URL) + name;
    }

    @Test
    public void imageCampaignDownloadsItsImageForTheScreenDensityAndOpensTheImageScreen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // As the registration stores it: a relative image name is asked at base/DENSITY/NAME.
        AppPrefs.getInstance(context).setBaseUrl(media("campaign"));
        // A bare name, not a URL, so the image address is built from the base URL set above.
        Intent started = handle(new JSONObject().put("id", "C706").put("type", "img").put("title", "Data deal")
                .put("logo", "offer.png"));

        assertEquals("zm.ultron.com.views.Activity_Common_Image", started.getComponent().getClassName());
        // A non-empty file at the passed path shows the download wrote the image.
        assertTrue(new java.io.File(started.getStringExtra("path")).length() > 0);
        assertFalse(Robolectric.buildActivity(zm.ultron.com.views.Activity_Common_Image.class, started).setup().get().isFinishing());
    }

    @Test
    public void inAppMessageShowsItsImageInTheImageScreen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // An in-app placement ("s") with behavior "t", image type, served from the file download
        // path.
        Intent started = handle(new JSONObject().put("id", "C710").put("type", "img").put("plm", "s").put("behavior", "t")
                .put("logo", media("file/downloadFile/blue.png")));

        assertEquals("zm.ultron.com.views.Activity_Common_Image", started.getComponent().getClassName());
    }

    @Test
    public void webCampaignOpensItsActionLinkInTheWebScreen() throws Exception {
        Intent started = handle(new JSONObject().put("id", "C707").put("type", "web").put("title", "Offers").put("aid", "w")
                .put("amsg", new JSONObject().put("aurl", "http://localhost/offers")));

        zm.ultron.com.views.Activity_WebView screen = Robolectric.buildActivity(zm.ultron.com.views.Activity_WebView.class, started).setup().get();
        assertEquals("http://localhost/offers", shadowOf(screen.webView).getLastLoadedUrl());
    }

    @Test
    public void documentNotificationTapOpensTheFileOrSaysTheDeviceCannot() throws Exception {
        handle(new JSONObject().put("id", "C708").put("type", "doc").put("plm", "n").put("title", "Terms")
                .put("logo", media("campaign/media/terms.pdf")));

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first posted notification is taken; the campaign is expected to post exactly one.
        android.app.Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The saved intent behind the PendingIntent shows which activity a tap would open.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(zm.ultron.com.actions.FormatNotSupport.class.getName(), tap.getComponent().getClassName());
        // Building the activity runs its start-up code, which is expected to show the toast
        // checked next.
        Robolectric.buildActivity(zm.ultron.com.actions.FormatNotSupport.class, tap).setup();
        assertEquals(context.getString(com.vodacom.tz.R.string.devicenotsupport_ultron), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mediaCampaignAboveTheBatteryLevelIsNotDownloaded() throws Exception {
        // "b" is the lowest battery level (percent) at which the campaign's media may be fetched.
        Intent started = handle(new JSONObject().put("id", "C709").put("type", "aud").put("title", "Tune").put("b", 101)
                .put("logo", media("campaign/media/tune.wav")));

        // 101 is above any reachable battery percent, so handle finds no started screen and
        // returns null.
        assertEquals(null, started);
    }

    /**
     * Depth-first search over the view tree; any TextView subclass counts, and the match is by
     * substring, so "Bundle offer" is also found inside a longer title.
     */
    static boolean shows(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
