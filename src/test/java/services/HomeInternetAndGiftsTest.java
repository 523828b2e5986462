package services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.vodacom.tz.R;

import org.junit.Before;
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
import server.StandInServer;
import server.State;
import tz.co.vodacom.myvodacomappandroid.fwa.DorbeRiaAccountActivity;
import tz.co.vodacom.myvodacomappandroid.fwa.DorbeRiaChangePlanActivity;
import tz.co.vodacom.myvodacomappandroid.registered_devices.RegisteredDevicesActivity;
import tz.co.vodacom.myvodacomappandroid.reward.AirtimeRewardActivity;
import tz.co.vodacom.myvodacomappandroid.soldatec.SoldaTecListActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeInternetAndGiftsTest {

    @Rule
    public final testing.ScreensClosed screens = new testing.ScreensClosed();

    static State.Subscriber subscriber;

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
        subscriber = StandInServer.STATE.subscribers.values().iterator().next();
    }

    @Before
    public void signIn() {
        Context context = RuntimeEnvironment.getApplication();
        AppUtils.savePreference(context, "userToken", StandInServer.STATE.signIn(subscriber));
        try {
            com.squareup.picasso.Picasso.setSingletonInstance(new com.squareup.picasso.Picasso.Builder(context).build());
        } catch (IllegalStateException alreadySet) {
        }
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Measures and lays the list out in a 1000x2000 area so rows get view holders; without this
     * pass, findViewHolderForAdapterPosition returns null and the click fails.
     */
    static void layout(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
    }

    @Test
    public void changingAPlanShowsOnTheDeviceAccount() throws Exception {
        // Set high enough for the plan, whatever earlier tests spent.
        subscriber.airtimeCents = 10_000_000;
        long airtime = subscriber.airtimeCents;
        DorbeRiaChangePlanActivity change = Robolectric.buildActivity(DorbeRiaChangePlanActivity.class).setup().get();
        await(() -> change.devices.size() == 2);
        RecyclerView devices = change.findViewById(R.id.deviceRecyclerView);
        layout(devices);
        // Picking the first device loads its three plans and shows the plan section.
        devices.findViewHolderForAdapterPosition(0).itemView.performClick();
        await(() -> change.plans.size() == 3);
        assertEquals(View.VISIBLE, change.planLayout.getVisibility());
        RecyclerView plans = change.findViewById(R.id.planRecyclerView);
        layout(plans);
        plans.findViewHolderForAdapterPosition(1).itemView.performClick();
        change.findViewById(R.id.change_button).performClick();
        await(() -> subscriber.airtimeCents < airtime);
        // The second plan costs 8,500,000 cents: 10,000,000 before leaves 1,500,000 after.
        assertEquals(airtime - 8_500_000, subscriber.airtimeCents);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DorbeRiaAccountActivity.class)
                .putExtra("deviceId", change.devices.get(0).id);
        DorbeRiaAccountActivity account = Robolectric.buildActivity(DorbeRiaAccountActivity.class, intent).setup().get();
        await(() -> account.activePlanView.getText().toString().equals("20 Mbps"));
        // The hidden progress bar shows that loading finished as well as filling the plan text.
        assertEquals(View.GONE, account.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void airtimeGiftMovesAirtimeToTheRecipient() throws Exception {
        // Added to the server's map under its number; a later put with the same number replaces
        // it.
        State.Subscriber friend = new State.Subscriber("255754000002", "Juma", "Ali");
        StandInServer.STATE.subscribers.put(friend.msisdn, friend);
        subscriber.airtimeCents = 500_000; // other jobs spend the same airtime
        long before = subscriber.airtimeCents;
        AirtimeRewardActivity gift = Robolectric.buildActivity(AirtimeRewardActivity.class).setup().get();
        // Waits for the four sending options before choosing the second one.
        await(() -> gift.senders.size() == 4);
        gift.senderSpinner.setSelection(1);
        gift.msisdnField.setText("0754000002");
        // "1000" shillings arrives as 100,000 cents, that is 1000 × 100, which is the amount both
        // balances are checked against.
        gift.amountField.setText("1000");
        gift.messageField.setText("Heri");
        gift.findViewById(R.id.buttom_process).performClick();
        await(() -> friend.airtimeCents == 100_000);
        assertEquals(before - 100_000, subscriber.airtimeCents);
    }

    @Test
    public void registeredDevicesListTheAskingDevice() throws Exception {
        RegisteredDevicesActivity list = Robolectric.buildActivity(RegisteredDevicesActivity.class).setup().get();
        await(() -> list.devices.size() == 1);
    }

    @Test
    public void aReceivedBundleRequestIsPaidAndAnotherDeclined() throws Exception {
        // Looks up the subscriber who sent the pending requests, so the test can check what they
        // received.
        State.Subscriber requester = StandInServer.STATE.subscriber("255754000003");
        subscriber.airtimeCents = 500_000; // other jobs spend the same airtime
        SoldaTecListActivity requests = Robolectric.buildActivity(SoldaTecListActivity.class).setup().get();
        await(() -> requests.bundleRequests.size() == 2);
        RecyclerView list = requests.findViewById(R.id.list);
        layout(list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        requests.findViewById(R.id.pay).performClick();
        await(() -> requests.bundleRequests.size() == 1);
        // Paying the first request costs 100,000 cents: 500,000 set above leaves 400,000.
        assertEquals(400_000, subscriber.airtimeCents);
        // The paid bundle is added at the end of the requester's bundle list.
        assertEquals("DAY1GB", requester.bundles.get(requester.bundles.size() - 1).code);
        // Laid out again after the list shrank, so position 0 now holds the request that is left.
        layout(list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        requests.findViewById(R.id.decline).performClick();
        await(() -> requests.bundleRequests.isEmpty());
        // The declined request stays on the server under the id "R2", with its status set.
        assertEquals("declined", StandInServer.STATE.bundleRequests.get("R2").getString("status"));
    }
}
