package services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.squareup.picasso.Picasso;
import com.vodacom.tz.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.brivaria.BrivaRiaSucceedFragment;
import app.brivaria.ShakeFailFragment;
import app.brivaria.ShakeFragment;
import app.brivaria.ShakeFragment2;
import app.ui2.AppUtils;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import server.StandInServer;
import server.State;
import tz.co.vodacom.myvodacomappandroid.bff;
import tz.co.vodacom.myvodacomappandroid.braretra.BrareTraActivity;
import tz.co.vodacom.myvodacomappandroid.braretra.DigitalServiceActivity;
import tz.co.vodacom.myvodacomappandroid.braretra.SokaLetu;
import tz.co.vodacom.myvodacomappandroid.braretra.TiketiFastaActivity;
import tz.co.vodacom.myvodacomappandroid.BrivaRiaActivity;
import tz.co.vodacom.myvodacomappandroid.BrivaRiaIntroActivity;
import tz.co.vodacom.myvodacomappandroid.fwa.DorbeRia;
import tz.co.vodacom.myvodacomappandroid.fwa.DorbeRiaCheckerActivity;
import tz.co.vodacom.myvodacomappandroid.fwa.DorbeRiaSubscriptionPlanActivity;
import tz.co.vodacom.myvodacomappandroid.fwa.DorbeRiaDeactivateAcctActivity;
import tz.co.vodacom.myvodacomappandroid.fwa.DorbeRiaDevicesActivity;
import tz.co.vodacom.myvodacomappandroid.fwa.InternetCheckerActivity;
import tz.co.vodacom.myvodacomappandroid.heplers.Constant;
import tz.co.vodacom.myvodacomappandroid.HomePageActivity;
import tz.co.vodacom.myvodacomappandroid.J4UMoreInformationActivity;
import tz.co.vodacom.myvodacomappandroid.MVAPhoneBook;
import tz.co.vodacom.myvodacomappandroid.MyVodacom;
import tz.co.vodacom.myvodacomappandroid.models.UserContactModel;
import tz.co.vodacom.myvodacomappandroid.models.J4UBundleCategoryModel;
import tz.co.vodacom.myvodacomappandroid.Ramadhan;
import tz.co.vodacom.myvodacomappandroid.ReferWinLeadersboardActivity;
import tz.co.vodacom.myvodacomappandroid.RewardActivity;
import tz.co.vodacom.myvodacomappandroid.reward.MPesaRewardActivity;
import tz.co.vodacom.myvodacomappandroid.reward.RewardBundleActivity;
import tz.co.vodacom.myvodacomappandroid.reward.RewardChooseBundle;
import tz.co.vodacom.myvodacomappandroid.reward.RewardChooseCategory;
import tz.co.vodacom.myvodacomappandroid.reward.RewardPurchaseSummaryActivity;
import tz.co.vodacom.myvodacomappandroid.services.MyVodacomGCMService;
import tz.co.vodacom.myvodacomappandroid.shake_win.MyPuzzles;
import tz.co.vodacom.myvodacomappandroid.shake_win.PuzzleDetailsActivity;

/**
 * The digital services, shake and win, bundle reward, refer-and-win leaderboard, home-internet
 * deactivation and best-friend jobs, through the app's own screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesJobsTest {

    @Rule
    public final testing.ScreensClosed screens = new testing.ScreensClosed();

    /**
     * Shared counter for new numbers, taken with next++ for each signed-in subscriber and each
     * friend: the first gets "255754100010", the next "255754100011". Above 99 the number grows
     * one digit longer.
     */
    static int next = 10;
    /**
     * Per instance and replaced in each signIn, so every test works on its own account.
     */
    State.Subscriber subscriber;

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @Before
    public void signIn() {
        subscriber = new State.Subscriber("2557541000" + next++, "Neema", "Mushi");
        StandInServer.STATE.subscribers.put(subscriber.msisdn, subscriber);
        // The token is issued after the subscriber is in the map, so the server can resolve it to
        // this account.
        AppUtils.savePreference(RuntimeEnvironment.getApplication(), "userToken", StandInServer.STATE.signIn(subscriber));
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication()).build());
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
     * Lays the list out in a 1000x2000 area before tapping, because rows have no view holders
     * until then. A position beyond the rows that fit returns null and fails with
     * NullPointerException.
     */
    static void click(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes, and so removes, the intent that the from activity started last, and builds the
        // new screen with it so its extras reach that screen.
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    @Test
    @Config(qualifiers = "sw") // the categories are matched by their Swahili texts
    public void aSportsServiceDialsItsSubscriptionCode() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before dialing, so the subscribe button starts the call intent checked at the
        // end.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        DigitalServiceActivity categories = Robolectric.buildActivity(DigitalServiceActivity.class).setup().get();
        // The third category leads to the sports list, whose first entry opens the subscription
        // screen.
        click(categories.list, 2);
        BrareTraActivity sports = next(categories, BrareTraActivity.class);
        click(sports.recyclerView, 0);
        assertEquals(SokaLetu.class.getName(), shadowOf(sports).peekNextStartedActivity().getComponent().getClassName());
        SokaLetu soka = next(sports, SokaLetu.class);
        soka.findViewById(R.id.subscribe).performClick();
        Intent call = shadowOf(soka).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call intent's data must match this exact encoded dial string.
        assertEquals("tel:*149*84%23", call.getDataString());
    }

    @Test
    public void aShakeShowsItsOutcomeAndUsesOneShake() throws Exception {
        BrivaRiaActivity game = Robolectric.buildActivity(BrivaRiaActivity.class).setup().get();
        ShakeFragment main = (ShakeFragment) game.fragments.get(0);
        // A new player starts with three shakes, shown once the balance request returns.
        await(() -> main.shakesAmount.getText().toString().equals("3 Shakes"));
        game.findViewById(R.id.shake_banner).performClick();
        // Lets the fragment swap made by the banner tap commit before the new fragment is read
        // from the list.
        ShadowLooper.idleMainLooper();
        ShakeFragment2 shake = (ShakeFragment2) game.fragments.get(0);
        shake.shakeImage.performLongClick();
        // The outcome shows after the three-second animation.
        await(() -> {
            // Each poll moves the main looper clock 500 ms, so the three-second animation's
            // delayed steps run within about six polls.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return game.getSupportFragmentManager().findFragmentById(R.id.shakeandwinfragment) != null;
        });
        Fragment outcome = game.getSupportFragmentManager().findFragmentById(R.id.shakeandwinfragment);
        // Both outcomes are accepted, and the rest of the test branches on which one appeared.
        assertTrue(String.valueOf(outcome), outcome instanceof BrivaRiaSucceedFragment || outcome instanceof ShakeFailFragment);

        BrivaRiaActivity again = Robolectric.buildActivity(BrivaRiaActivity.class).setup().get();
        ShakeFragment balance = (ShakeFragment) again.fragments.get(0);
        // A freshly built game asks the server again, so "2 Shakes" shows that the shake was
        // counted there.
        await(() -> balance.shakesAmount.getText().toString().equals("2 Shakes"));

        // A won prize brings one piece of its puzzle; a lost play none.
        again.findViewById(R.id.my_puzzles).performClick();
        MyPuzzles puzzles = next(again, MyPuzzles.class);
        await(() -> puzzles.findViewById(R.id.progress).getVisibility() == View.GONE);
        // A lost play gives no prize, so the test ends after checking that the prize list is
        // empty.
        if (outcome instanceof ShakeFailFragment) {
            assertEquals(0, puzzles.prizes.size());
            return;
        }
        // One won prize gives one of its twelve pieces.
        assertEquals("1/12", puzzles.prizes.get(0).getCollected());
        click(puzzles.prizesList, 0);
        PuzzleDetailsActivity details = next(puzzles, PuzzleDetailsActivity.class);
        await(() -> details.puzzles.size() == 12);
        assertTrue(details.puzzles.get(0).collected);
        // Only the first piece is collected; the second is not.
        assertFalse(details.puzzles.get(1).collected);
    }

    @Test
    public void anUnsubscribedPlayerIsOfferedTheSubscription() throws Exception {
        BrivaRiaActivity game = Robolectric.buildActivity(BrivaRiaActivity.class).setup().get();
        game.findViewById(R.id.unsubscribeButton).performClick();
        // Confirms the unsubscribe in the dialog that the button opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.unsubscribe).performClick();
        await(() -> shadowOf(game).peekNextStartedActivity() != null);
        BrivaRiaIntroActivity intro = next(game, BrivaRiaIntroActivity.class);
        intro.findViewById(R.id.clickable_today).performClick();
        ShadowLooper.idleMainLooper();
        ShakeFragment2 shake = (ShakeFragment2) intro.getSupportFragmentManager().findFragmentById(R.id.shake);
        // A shake while unsubscribed is refused and leads to an offer dialog with a subscribe
        // button.
        shake.shakeImage.performLongClick();
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.subscribe) != null);
        // The refused shake leaves the game, not its loading overlay, under the offer.
        assertEquals(View.GONE, shake.animationLayout.getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.subscribe).performClick();
        await(() -> shadowOf(intro).peekNextStartedActivity() != null);
        Intent subscribed = shadowOf(intro).getNextStartedActivity();
        assertEquals(BrivaRiaActivity.class.getName(), subscribed.getComponent().getClassName());
        // The subscription is sent back to the game, with the "subscribe_popup" extra set to true.
        assertTrue(subscribed.getBooleanExtra("subscribe_popup", false));
    }

    @Test
    public void theShakeIntroKeepsItsGameOnRotationAndBackThenLeaves() throws Exception {
        // The controller is kept so recreate can rebuild the activity the way a rotation does.
        org.robolectric.android.controller.ActivityController<BrivaRiaIntroActivity> controller = Robolectric.buildActivity(BrivaRiaIntroActivity.class).setup();
        controller.get().findViewById(R.id.clickable_today).performClick();
        ShadowLooper.idleMainLooper();
        BrivaRiaIntroActivity intro = controller.recreate().get();
        // After recreating, the game fragment is still in its container and shown.
        assertTrue(((ShakeFragment2) intro.getSupportFragmentManager().findFragmentById(R.id.shake)).getView().isShown());
        // Back closes the game, then leaves the intro rather than emptying it.
        intro.onBackPressed();
        ShadowLooper.idleMainLooper();
        // The first back only closes the game.
        assertFalse(intro.isFinishing());
        intro.onBackPressed();
        // The second back finishes the intro.
        assertTrue(intro.isFinishing());
    }

    @Test
    public void anMpesaGiftMovesMoneyBetweenTheAccountsMpesaBalances() throws Exception {
        State.Subscriber friend = new State.Subscriber("2557541000" + next++, "Juma", "Ali");
        StandInServer.STATE.subscribers.put(friend.msisdn, friend);
        // Balances are read before the gift so the checks below can measure the change.
        long mpesa = StandInServer.STATE.account(subscriber).mpesaShillings;
        long received = StandInServer.STATE.account(friend).mpesaShillings;
        Robolectric.buildActivity(HomePageActivity.class).setup();
        // The home page saves the server's public key; the gift flow is opened only after that
        // preference exists.
        await(() -> AppUtils.getPreferences(RuntimeEnvironment.getApplication()).contains("RSA_PUBLIC_KEY"));
        RewardActivity rewards = Robolectric.buildActivity(RewardActivity.class).setup().get();
        // The third reward entry opens the money gift screen.
        click(rewards.binding.list, 2);
        MPesaRewardActivity gift = next(rewards, MPesaRewardActivity.class);
        await(() -> gift.senders.size() > 1);
        gift.senderSpinner.setSelection(1);
        gift.msisdnField.setText("0" + friend.msisdn.substring(3));
        gift.amountField.setText("1500");
        gift.messageField.setText("Heri");
        gift.findViewById(R.id.buttom_process).performClick();
        android.app.Dialog pin = ShadowDialog.getLatestDialog();
        // Enters 1 in each of the four PIN boxes, making the PIN 1111.
        for (int id : new int[]{R.id.edit_text_otp_1, R.id.edit_text_otp_2, R.id.edit_text_otp_3, R.id.edit_text_otp_4}) {
            ((EditText) pin.findViewById(id)).setText("1");
        }
        pin.findViewById(R.id.recharge).performClick();
        // 1,500 moves across: the friend gains 1,500 and the sender loses the same amount.
        await(() -> StandInServer.STATE.account(friend).mpesaShillings == received + 1_500);
        assertEquals(mpesa - 1_500, StandInServer.STATE.account(subscriber).mpesaShillings);
    }

    @Test
    public void aBundleRewardReachesTheRecipient() throws Exception {
        State.Subscriber friend = new State.Subscriber("2557541000" + next++, "Juma", "Ali");
        StandInServer.STATE.subscribers.put(friend.msisdn, friend);
        // Enough airtime for any bundle in the list.
        subscriber.airtimeCents = 10_000_000;
        RewardBundleActivity reward = Robolectric.buildActivity(RewardBundleActivity.class).setup().get();
        await(() -> reward.senders.size() > 1);
        reward.senderSpinner.setSelection(1);
        reward.msisdnField.setText("0" + friend.msisdn.substring(3));
        reward.messageField.setText("Heri");
        // Processing the details opens the category picker.
        reward.findViewById(R.id.buttom_process).performClick();

        RewardChooseCategory categories = next(reward, RewardChooseCategory.class);
        await(() -> !categories.categories.isEmpty());
        click(categories.categoryList, 0);
        RewardChooseBundle bundles = next(categories, RewardChooseBundle.class);
        await(() -> !bundles.bundles.isEmpty());
        click(bundles.bundleList, 0);
        click(bundles.paymentList, 0);
        bundles.processButton.performClick();
        Intent summary = shadowOf(bundles).getResultIntent();
        // Each screen here was built on its own, so results are handed back by hand, from the
        // bundle screen to the categories (request code 234) and from the categories to the reward
        // screen (233).
        categories.onActivityResult(234, Activity.RESULT_OK, summary);
        reward.onActivityResult(233, Activity.RESULT_OK, shadowOf(categories).getResultIntent());

        RewardPurchaseSummaryActivity confirm = next(reward, RewardPurchaseSummaryActivity.class);
        confirm.findViewById(R.id.button_buy).performClick();
        // The gift is done once the friend holds any bundle.
        await(() -> !friend.bundles.isEmpty());
    }

    @Test
    public void aBestFriendOfferNeedsTheFriendsNumber() throws Exception {
        bff friend = Robolectric.buildActivity(bff.class).setup().get();
        await(() -> friend.categories.size() == 3);
        click(friend.categoryList, 1);
        // With no friend's number entered, choosing a category shows a dialog and starts nothing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, shadowOf(friend).getNextStartedActivity());
        // The phone book opened once contacts are allowed puts the picked number in the field.
        MyVodacom.contacts = new java.util.ArrayList<>(java.util.List.of(new UserContactModel("Baraka", "0754000003")));
        // The finally block clears the static contact list so later tests do not see this fake
        // phone book.
        try {
            friend.findViewById(R.id.contacts).performClick();
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
            // The permission result is delivered by hand, with request code 79, after the grant,
            // and it opens the phone book for a result.
            friend.onRequestPermissionsResult(79, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
            Intent pick = shadowOf(friend).getNextStartedActivityForResult().intent;
            MVAPhoneBook book = Robolectric.buildActivity(MVAPhoneBook.class, pick).setup().get();
            click(book.recyclerView, 0);
            // Hands the phone book's result back to the offer screen, which puts the picked number
            // in the field.
            shadowOf(friend).receiveResult(pick, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
        } finally {
            MyVodacom.contacts = null;
        }
        assertEquals("0754000003", friend.msisdnInput.getText().toString());
        // A number typed by hand replaces the picked one, and it is this number that goes with the
        // offer.
        friend.msisdnInput.setText("0754100099");
        click(friend.categoryList, 1);
        Intent offers = shadowOf(friend).getNextStartedActivity();
        assertEquals(J4UMoreInformationActivity.class.getName(), offers.getComponent().getClassName());
        assertEquals("0754100099", offers.getStringExtra("msisdn"));
        // The second category's title is "Intaneti".
        assertEquals("Intaneti", ((J4UBundleCategoryModel) offers.getSerializableExtra("category")).getTitle());
    }

    @Test
    public void ticketFastasTermsFollowTheLanguage() {
        // The terms text follows the saved "language" preference, here English.
        AppUtils.savePreference(RuntimeEnvironment.getApplication(), "language", "en");
        TiketiFastaActivity tickets = Robolectric.buildActivity(TiketiFastaActivity.class).setup().get();
        tickets.findViewById(R.id.terms).performClick();
        android.webkit.WebView page = ShadowDialog.getLatestDialog().findViewById(R.id.terms_web);
        // The loaded data is run through Uri.decode before searching, since it may hold percent
        // escapes.
        assertTrue(Uri.decode(shadowOf(page).getLastLoadData().data).contains("terms and conditions"));
    }

    @Test
    public void anInviteLinkOpenedByANewSubscriberPutsItsSharerOnTheLeaderboard() throws Exception {
        // The referral id is asked for directly as the sharer, before another subscriber signs in.
        String answer = new OkHttpClient().newCall(new Request.Builder().url(Constant.getBaseUrl() + "referAndWin/referralId")
                .header("Authorization", "Bearer " + StandInServer.STATE.signIn(subscriber)).build()).execute().body().string();
        String referralId = new JSONObject(answer).getString("referralId");
        // Keeps the sharer's account and number, because signIn below replaces subscriber with a
        // new one.
        State.Subscriber sharerAccount = subscriber;
        String sharer = subscriber.msisdn;
        // The new subscriber becomes the app user who opens the invite link.
        signIn();
        Intent link = new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class)
                .setData(Uri.parse("https://app.example?invitedby=" + referralId));
        Robolectric.buildActivity(HomePageActivity.class, link).setup();
        // The board shows the sharer masked: for "255754100012" it shows "255754" + "***" + "012".
        String label = sharer.substring(0, 6) + "***" + sharer.substring(9);
        Request boardRequest = new Request.Builder().url(Constant.getBaseUrl() + "referAndWin/all-time-leaderBoard")
                .header("Authorization", "Bearer " + StandInServer.STATE.signIn(sharerAccount)).build();
        // the home page reports the download in the background: the board is opened once it counts
        await(() -> { try { return new OkHttpClient().newCall(boardRequest).execute().body().string().contains(label); } catch (java.io.IOException e) { return false; } });
        ReferWinLeadersboardActivity board = Robolectric.buildActivity(ReferWinLeadersboardActivity.class).setup().get();
        // other jobs may have put their sharers on the board before
        await(() -> board.items.stream().anyMatch(item -> item.label.equals(label)));
        // The sharer is credited with exactly one referral, the link opened above.
        assertEquals(1, board.items.stream().filter(item -> item.label.equals(label)).findFirst().get().size);
    }

    @Test
    public void deactivatingAHomeInternetDeviceAsksFirstThenStopsItsRenewal() throws Exception {
        DorbeRiaDeactivateAcctActivity deactivate = Robolectric.buildActivity(DorbeRiaDeactivateAcctActivity.class).setup().get();
        RecyclerView devices = deactivate.findViewById(R.id.deviceRecyclerView);
        // Waits for the two devices in the adapter before tapping the first one.
        await(() -> devices.getAdapter().getItemCount() == 2);
        click(devices, 0);
        // Accepting the dialog asks the server to stop the renewal.
        ShadowDialog.getLatestDialog().findViewById(R.id.accept).performClick();
        await(() -> shadowOf(deactivate).peekNextStartedActivity() != null);
        // The confirmation dialog is closed before the home-internet menu opens.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(DorbeRia.class.getName(), shadowOf(deactivate).getNextStartedActivity().getComponent().getClassName());
        // The toast uses its own layout, and the confirmation text is read from its message view.
        TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.message);
        assertEquals("Kujiunga upya kumesitishwa", message.getText().toString());
    }

    @Test
    public void aHomeInternetPlanIsSubscribedForTheDevicePicked() throws Exception {
        subscriber.airtimeCents = 10_000_000;
        DorbeRia home = Robolectric.buildActivity(DorbeRia.class).setup().get();
        home.findViewById(R.id.subscribe_button).performClick();
        DorbeRiaSubscriptionPlanActivity subscribe = next(home, DorbeRiaSubscriptionPlanActivity.class);
        await(() -> subscribe.devices.size() == 2);
        click(subscribe.deviceRecyclerView, 0);
        await(() -> subscribe.plans.size() == 3);
        click(subscribe.planRecyclerView, 0);
        subscribe.subscribeButton.performClick();
        await(() -> subscriber.airtimeCents < 10_000_000);
        // The first plan costs 5,500,000 cents: 10,000,000 before leaves 4,500,000.
        assertEquals(10_000_000 - 5_500_000, subscriber.airtimeCents);
    }

    @Test
    public void theCoverageCheckerSaysWhetherTheRegionHas5G() throws Exception {
        DorbeRia home = Robolectric.buildActivity(DorbeRia.class).setup().get();
        home.findViewById(R.id.checker_button).performClick();
        DorbeRiaCheckerActivity checker = next(home, DorbeRiaCheckerActivity.class);
        ((EditText) checker.findViewById(R.id.region)).setText("Arusha");
        checker.findViewById(R.id.submit).performClick();
        // Waits for the answer dialog for Arusha.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("5G Connection is available.", shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // Dismissed so the next wait sees only the dialog for the second region.
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) checker.findViewById(R.id.region)).setText("Kigoma");
        checker.findViewById(R.id.submit).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("5G is not available", shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    @Test
    public void theCoverageMapMarksThePhonesPlaceOnceItIsKnownAndAllowed() {
        Application app = RuntimeEnvironment.getApplication();
        DorbeRia home = Robolectric.buildActivity(DorbeRia.class).setup().get();
        // allowed, but the phone knows no location yet: the map opens with nothing marked
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        home.findViewById(R.id.map_button).performClick();
        // No location fix is known yet, so the map opens with no markers.
        assertTrue(next(home, InternetCheckerActivity.class).map.markers.isEmpty());
        // not allowed on opening, allowed in the prompt; the geocoder finds no address for the fix
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-6.8);
        fix.setLongitude(39.28);
        // Gives the location manager a last known fix for the map to use once permission is
        // granted.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        home.findViewById(R.id.map_button).performClick();
        InternetCheckerActivity map = next(home, InternetCheckerActivity.class);
        // Permission is denied at this opening, so nothing is marked even though a fix exists.
        assertTrue(map.map.markers.isEmpty());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The grant is delivered by hand with request code 99, after which the map can mark the
        // known fix.
        map.onRequestPermissionsResult(99, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, new int[] {PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper();
        // The marker sits at the simulated latitude.
        assertEquals(-6.8, map.map.markers.get(0).getPosition().latitude, 0);
        // The geocoder finds no address, so the location text stays empty while the confirm button
        // still has a listener.
        assertEquals("", map.locationText.getText().toString());
        assertTrue(map.confirmButton.hasOnClickListeners());
    }

    @Test
    public void theHomeInternetScreensGoBackToTheirMenuAndLeaveOtherKeysAlone() {
        // The same key rules are checked on each of the three home-internet screens.
        for (Class<? extends Activity> type : java.util.List.of(DorbeRiaDevicesActivity.class, DorbeRiaDeactivateAcctActivity.class, DorbeRiaSubscriptionPlanActivity.class)) {
            Activity screen = Robolectric.buildActivity(type).setup().get();
            // Volume up is not handled, so it is left to the system.
            assertFalse(screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
            assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            Intent back = shadowOf(screen).getNextStartedActivity();
            assertEquals(DorbeRia.class.getName(), back.getComponent().getClassName());
            // The menu is reopened with FLAG_ACTIVITY_CLEAR_TOP set.
            assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        }
    }

    @Test
    public void theRamadhanPushOpensItsPageWhichKeepsTheConsentGiven() throws Exception {
        java.util.Map<String, String> data = new java.util.HashMap<>();
        data.put("page", "ramadhan_offer");
        // The push is delivered by calling onMessageReceived directly, with the data "page" set to
        // "ramadhan_offer".
        Robolectric.setupService(MyVodacomGCMService.class).onMessageReceived(
                new RemoteMessage("operator", data, new RemoteMessage.Notification("Ramadhan", "Ofa za Ramadhan")));
        // The service starts the page through the application context, so that is where the intent
        // is found.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Ramadhan.class.getName(), opened.getComponent().getClassName());
        Ramadhan page = Robolectric.buildActivity(Ramadhan.class, opened).setup().get();
        // The consent dialog is shown when the page opens.
        android.app.Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(R.id.check).performClick();
        consent.findViewById(R.id.complete).performClick();
        // Ticking the box and completing stores the consent under "tusua_mapene_privacy".
        assertTrue(AppUtils.getPreferences(RuntimeEnvironment.getApplication()).getBoolean("tusua_mapene_privacy", false));
        page.findViewById(R.id.close_payments).performClick();
        // Closing the payments hides the buy-bundle section.
        assertEquals(View.GONE, page.findViewById(R.id.buy_bundle).getVisibility());
    }
}
