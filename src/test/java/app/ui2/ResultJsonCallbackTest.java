/*
 * Sends a login request through the networking library's POST builder and checks what reaches the
 * app's ResultJsonCallback. The login helper posts an empty JSON body with the number in a header,
 * then pumps the main looper until the callback fires. It also records which looper ran the
 * callback. One test expects a known subscriber's token; the other expects an unknown number to
 * arrive as an empty object.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Looper;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import server.StandInServer;
import server.State;

/**
 * A login request sent the way the screens send it reaches the stand-in server, and the answer
 * computed there comes back on the main thread to the app's ResultJsonCallback.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultJsonCallbackTest {

    /**
     * StandInServer is started once for the class, before any request is sent.
     */
    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    /** Sends the header login for a number and returns what reaches the callback. */
    private static JSONObject login(String msisdn) throws InterruptedException {
        // Both references start null and are written only inside the callback, so a null after the
        // wait means the callback never ran.
        AtomicReference<JSONObject> loaded = new AtomicReference<>();
        AtomicReference<Looper> thread = new AtomicReference<>();
        ANRequest.PostRequestBuilder builder = new ANRequest.PostRequestBuilder<>(androidx.core.util.RequestUrls.onBaseUrl(new StringBuilder(), "auth/customer-login"));
        // The number travels only in this header; the JSON body added below stays empty.
        builder.addHeaders("VODA-HEADER", msisdn);
        builder.addHeaders("Content-Type", "application/json");
        builder.addJSONObjectBody(new JSONObject());
        builder.priority = Priority.LOW;
        new ANRequest<>(builder).getAsJSONObject(new ResultJsonCallback(object -> {
            thread.set(Looper.myLooper());
            loaded.set(object);
        }));
        // Polls at most 500 times, sleeping 10 ms and idling the main looper each time, since the
        // answer is delivered as a posted main-thread task; that is about five seconds before
        // giving up.
        for (int i = 0; i < 500 && loaded.get() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // If the callback never ran, thread holds null and this fails before any result is
        // returned.
        assertEquals(Looper.getMainLooper(), thread.get());
        return loaded.get();
    }

    @Test
    public void loginAnswerReachesTheCallback() throws Exception {
        // Takes whichever subscriber the map's iteration yields first, so the test does not depend
        // on a particular seeded number.
        State.Subscriber subscriber = StandInServer.STATE.subscribers.values().iterator().next();
        JSONObject answer = login(subscriber.msisdn);
        assertNotNull(answer);
        assertEquals(subscriber.token, answer.getString("token"));
    }

    @Test
    public void refusedLoginReachesTheCallbackAsAnEmptyObject() throws Exception {
        // For this number the server refuses the login, and the callback receives an empty object
        // rather than null.
        JSONObject answer = login("255700000000");
        assertNotNull(answer);
        assertEquals(0, answer.length());
    }
}
