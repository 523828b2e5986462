/*
 * Opens the live-chat screen under Robolectric, checks the page its web view was told to load,
 * then clicks its close button and expects the activity to be finishing.
 */
package tz.co.vodacom.myvodacomappandroid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The account screens' jobs, as a user reaches them. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Rule
    public final testing.ScreensClosed screens = new testing.ScreensClosed();

    @Test
    public void liveChatOpensTheChatPageAndClosesFromItsToolbar() {
        LiveChat chat = Robolectric.buildActivity(LiveChat.class).setup().get();

        // Robolectric's web view renders nothing; its shadow only records the last URL passed to
        // it.
        assertEquals("file:android_asset/chat.html", shadowOf((WebView) chat.findViewById(com.vodacom.tz.R.id.web)).getLastLoadedUrl());
        chat.findViewById(com.vodacom.tz.R.id.close).performClick();
        assertEquals(true, chat.isFinishing());
    }
}
