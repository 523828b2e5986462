/*
 * Drives whole account tasks end to end under Robolectric. Each test builds the screens a user
 * would pass through, taps and types into them, and checks both what the screens show and the
 * server's STATE, which the tests read and change directly. The server starts once for the class
 * and its state lives across tests, so tests that change shared balances, static contact lists or
 * account fields put them back afterwards. Screens are chained by taking the intent the last
 * screen started and building the next activity from it. await polls the main looper until
 * background replies have been handled.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.ui2.AppUtils;
import app.usagehistory.callbacks.EnterPinCallback;
import server.StandInServer;
import server.State;
import tz.co.vodacom.myvodacomappandroid.AirtimeTransferActivity;
import tz.co.vodacom.myvodacomappandroid.BuyBundleActivity;
import tz.co.vodacom.myvodacomappandroid.BuyBundleDescriptionActivity;
import tz.co.vodacom.myvodacomappandroid.FraudsterActivity;
import tz.co.vodacom.myvodacomappandroid.FreeServices;
import tz.co.vodacom.myvodacomappandroid.MultipleNumbers;
import tz.co.vodacom.myvodacomappandroid.MultipleNumbersDetails;
import tz.co.vodacom.myvodacomappandroid.MultipleNumbersList;
import tz.co.vodacom.myvodacomappandroid.OtherVodacomApps;
import tz.co.vodacom.myvodacomappandroid.PleaseCallRechargeActivity;
import tz.co.vodacom.myvodacomappandroid.PurchaseSummaryActivity;
import tz.co.vodacom.myvodacomappandroid.data_sharing.DataSharingMiniStatementActivity;
import tz.co.vodacom.myvodacomappandroid.BuyAirtimeActivity;
import tz.co.vodacom.myvodacomappandroid.DialCodesActivity;
import tz.co.vodacom.myvodacomappandroid.InterRoamingChoose;
import tz.co.vodacom.myvodacomappandroid.InternationalCategoryChoose;
import tz.co.vodacom.myvodacomappandroid.InternationalChoose;
import tz.co.vodacom.myvodacomappandroid.MVAAddNumberActivity;
import tz.co.vodacom.myvodacomappandroid.CustomerCareActivity;
import tz.co.vodacom.myvodacomappandroid.MVAPhoneBook;
import tz.co.vodacom.myvodacomappandroid.MyVodacom;
import tz.co.vodacom.myvodacomappandroid.NetworkCoverege;
import tz.co.vodacom.myvodacomappandroid.MultipleNumbersAdd;
import tz.co.vodacom.myvodacomappandroid.MyBundleBalanceActivity;
import tz.co.vodacom.myvodacomappandroid.HomePageActivity;
import tz.co.vodacom.myvodacomappandroid.InternationalRoaming;
import tz.co.vodacom.myvodacomappandroid.MultipleNumbers;
import tz.co.vodacom.myvodacomappandroid.RequestPUK;
import tz.co.vodacom.myvodacomappandroid.RoamingFreeServices;
import tz.co.vodacom.myvodacomappandroid.SimSwapStatusActivity;
import tz.co.vodacom.myvodacomappandroid.NotificationActivity;
import tz.co.vodacom.myvodacomappandroid.ReceiptActivity;
import tz.co.vodacom.myvodacomappandroid.RoamingPartners;
import tz.co.vodacom.myvodacomappandroid.RoamingSpendLimit;
import tz.co.vodacom.myvodacomappandroid.RoamingTarrifs;
import tz.co.vodacom.myvodacomappandroid.RoamingTarrifsView;
import tz.co.vodacom.myvodacomappandroid.Vodashops;
import tz.co.vodacom.myvodacomappandroid.data_sharing.DataSharingActivity;
import tz.co.vodacom.myvodacomappandroid.models.UserContactModel;
import tz.co.vodacom.myvodacomappandroid.data_sharing.DataSharingBalanceActivity;
import tz.co.vodacom.myvodacomappandroid.data_sharing.DataSharingMembersActivity;
import tz.co.vodacom.myvodacomappandroid.registered_devices.RegisteredDeviceDetails;
import tz.co.vodacom.myvodacomappandroid.registered_devices.RegisteredDevicesActivity;
import tz.co.vodacom.myvodacomappandroid.usagehistory.UsageHistoryActivity;
import tz.co.vodacom.myvodacomappandroid.usagehistory.UsageHistoryCallsList;
import tz.co.vodacom.myvodacomappandroid.usagehistory.UsageHistoryCallsListDetailed;
import tz.co.vodacom.myvodacomappandroid.usagehistory.UsageHistoryChangePinActivity;
import tz.co.vodacom.myvodacomappandroid.usagehistory.UsageHistoryDataList;
import tz.co.vodacom.myvodacomappandroid.usagehistory.UsageHistoryDataListDetailed;
import tz.co.vodacom.myvodacomappandroid.usagehistory.UsageHistoryEnterPinActivity;
import tz.co.vodacom.myvodacomappandroid.usagehistory.UsageHistorySMSList;
import tz.co.vodacom.myvodacomappandroid.usagehistory.UsageHistorySetPinActivity;

/** The account jobs, each through the screens the program opens for it. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Rule
    public final testing.ScreensClosed screens = new testing.ScreensClosed();

    /**
     * The subscriber signed in before each test. The balances read from it are the server's live
     * values, so comparing them before and after shows what a task changed.
     */
    private State.Subscriber subscriber;

    @BeforeClass
    public static void startServer() {
        // Runs once per class, so every test talks to the same server and sees whatever earlier
        // tests left in its state.
        StandInServer.start();
    }

    @Before
    public void signIn() {
        // Registers Picasso's content provider, from which Picasso takes its context, so that
        // screens loading images can start.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Signs in as the default subscriber by storing the token the server issues and the number
        // in the preferences the screens read; tests that switch user call this again to switch
        // back.
        subscriber = StandInServer.STATE.subscriber("255754000001");
        AppUtils.savePreference(RuntimeEnvironment.getApplication(), "userToken", StandInServer.STATE.signIn(subscriber));
        AppUtils.savePreference(RuntimeEnvironment.getApplication(), "userMsisdn", subscriber.msisdn);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Runs up to 500 rounds, each with a real 10 ms sleep that lets request threads progress
        // and 100 ms of main-looper time that lets posted replies and UI work run. That allows
        // about five seconds before the final assertion fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    /** True when a shown text view under the view holds the text. */
    static boolean shows(View view, String text) {
        // Matches with contains, so a search for "300" also succeeds on "1300". The tree is walked
        // depth first, and the first hit ends the search.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    static boolean started(Activity from, Class<?> screen) {
        // A peek leaves the intent queued, so a later getNextStartedActivity can still build that
        // screen; only the next queued start is compared.
        Intent next = shadowOf(from).peekNextStartedActivity();
        return next != null && screen.getName().equals(next.getComponent().getClassName());
    }

    /** Taps row i of the screen's list once it is laid out. */
    static void tapRow(RecyclerView list, int i) throws InterruptedException {
        // getChildAt counts laid-out children, not adapter positions, so this reaches only rows on
        // screen. Rows further down are reached with scrollToPosition and
        // findViewHolderForAdapterPosition instead.
        await(() -> list.getChildCount() > i);
        list.getChildAt(i).performClick();
    }

    @Test
    public void scratchCardTopsUpTheSubscribersAirtimeAndOpensTheReceipt() throws Exception {
        // Row 0 of the buy screen is the voucher form. Airtime is kept in cents, so redeeming the
        // card raises it by 1,000 * 100 = 100,000, and the server drops the voucher so that it
        // cannot be used twice.
        long before = subscriber.airtimeCents;
        BuyAirtimeActivity buy = Robolectric.buildActivity(BuyAirtimeActivity.class).setup().get();
        tapRow(buy.findViewById(R.id.list), 0);
        ((EditText) buy.findViewById(R.id.card)).setText("123456789012");
        buy.findViewById(R.id.button_processed).performClick();
        await(() -> started(buy, ReceiptActivity.class));
        assertEquals(before + 1_000 * 100, subscriber.airtimeCents);
        assertFalse(StandInServer.STATE.vouchers.containsKey("123456789012"));
    }

    @Test
    public void airtimeBoughtByMpesaSpendsTheMpesaBalance() throws Exception {
        State.Account account = StandInServer.STATE.account(subscriber);
        long airtime = subscriber.airtimeCents;
        long mpesa = account.mpesaShillings;
        // Location is granted and the home page is started first; the test waits until the home
        // page has stored RSA_PUBLIC_KEY in the preferences before opening the purchase.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Robolectric.buildActivity(HomePageActivity.class).setup();
        await(() -> AppUtils.getPreferences(RuntimeEnvironment.getApplication()).contains("RSA_PUBLIC_KEY"));
        BuyAirtimeActivity buy = Robolectric.buildActivity(BuyAirtimeActivity.class).setup().get();
        tapRow(buy.findViewById(R.id.list), 1);
        ((EditText) buy.findViewById(R.id.recharge)).setText("2000");
        buy.findViewById(R.id.mpesa_processed).performClick();
        Dialog pin = ShadowDialog.getLatestDialog();
        // Each of the four one-digit PIN fields of the latest dialog gets a 1, and the test
        // confirms with the dialog's recharge view.
        for (int id : new int[]{R.id.edit_text_otp_1, R.id.edit_text_otp_2, R.id.edit_text_otp_3, R.id.edit_text_otp_4}) {
            ((EditText) pin.findViewById(id)).setText("1");
        }
        pin.findViewById(R.id.recharge).performClick();
        await(() -> started(buy, ReceiptActivity.class));
        // The money balance is kept in whole shillings and airtime in cents, so typing 2000 takes
        // 2,000 from the one and adds 2000 * 100 = 200,000 to the other.
        assertEquals(mpesa - 2_000, account.mpesaShillings);
        assertEquals(airtime + 2_000 * 100, subscriber.airtimeCents);
    }

    /** Signs in as the subscriber Baraka, who is Pre-Pay and swapped his SIM 20 hours ago, as the home page does. */
    private State.Subscriber signInAsBaraka() throws InterruptedException {
        // Stores the token and number as signIn does, so later screens act for this subscriber
        // until signIn runs again.
        State.Subscriber baraka = StandInServer.STATE.subscriber("255754000003");
        AppUtils.savePreference(RuntimeEnvironment.getApplication(), "userToken", StandInServer.STATE.signIn(baraka));
        AppUtils.savePreference(RuntimeEnvironment.getApplication(), "userMsisdn", baraka.msisdn);
        return baraka;
    }

    @Test
    public void aPrePaySubscribersRoamingServicesOfferTheActivation() throws Exception {
        signInAsBaraka();
        Robolectric.buildActivity(HomePageActivity.class).setup();
        // regStatus is written by the home page's startup, so waiting for Pre-Pay makes the
        // roaming screens load with that status already stored.
        await(() -> "Pre-Pay".equals(AppUtils.getPreference(RuntimeEnvironment.getApplication(), "regStatus", "")));
        InternationalRoaming roaming = Robolectric.buildActivity(InternationalRoaming.class).setup().visible().get();
        tapRow(roaming.findViewById(R.id.list), 1);
        await(() -> started(roaming, RoamingFreeServices.class));
        // The services screen is built from the intent that the roaming screen started, with
        // whatever extras the tapped row put in it; the text awaited is the activation offer.
        RoamingFreeServices services = Robolectric.buildActivity(RoamingFreeServices.class, shadowOf(roaming).getNextStartedActivity()).setup().visible().get();
        await(() -> shows(services, "Washa huduma ya kimataifa"));
    }

    @Test
    public void simSwapStatusShowsARecentSwap() throws Exception {
        State.Subscriber baraka = signInAsBaraka();
        MultipleNumbers profile = Robolectric.buildActivity(MultipleNumbers.class).setup().visible().get();
        profile.findViewById(R.id.sim_swap).performClick();
        await(() -> started(profile, SimSwapStatusActivity.class));
        SimSwapStatusActivity status = Robolectric.buildActivity(SimSwapStatusActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        // No home page runs here. The status text is matched on the signed-in number followed by
        // the server's swap wording.
        await(() -> shows(status, baraka.msisdn + " imebadilishiwa laini"));
    }

    @Test
    public void thePukRequestAnswersTheNumbersOwnPuk() throws Exception {
        RequestPUK puk = Robolectric.buildActivity(RequestPUK.class).setup().visible().get();
        // The number field is filled from the signed-in user. The close view sends the request,
        // and the PUK the server holds for that number must reach both pukText and the latest
        // dialog.
        assertEquals(subscriber.msisdn, puk.msisdnField.getText().toString());
        puk.findViewById(R.id.close).performClick();
        await(() -> puk.pukText != null);
        assertEquals(StandInServer.STATE.puk(subscriber.msisdn), puk.pukText);
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), puk.pukText));
    }

    @Test
    public void usedVoucherShowsTheServersReasonAndNoReceipt() throws Exception {
        long before = subscriber.airtimeCents;
        BuyAirtimeActivity buy = Robolectric.buildActivity(BuyAirtimeActivity.class).setup().get();
        tapRow(buy.findViewById(R.id.list), 0);
        ((EditText) buy.findViewById(R.id.card)).setText("999999999999");
        buy.findViewById(R.id.button_processed).performClick();
        // A voucher the server rejects: its message must appear in the toast's own view, while no
        // receipt starts and airtime stays unchanged. getView is checked first because shows needs
        // a view to search.
        await(() -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null
                && shows(ShadowToast.getLatestToast().getView(), "Vocha si sahihi au imeshatumika"));
        assertFalse(started(buy, ReceiptActivity.class));
        assertEquals(before, subscriber.airtimeCents);
    }

    @Test
    public void airtimeGoesToANumberPickedFromTheContactsWhichThePhoneBookThenListsAsRecent() throws Exception {
        State.Subscriber friend = StandInServer.STATE.subscriber("255754000003");
        long before = friend.airtimeCents;
        // MyVodacom.contacts is static, so the phone book lists only this contact; finally clears
        // it so that no later test inherits it.
        MyVodacom.contacts = new java.util.ArrayList<>(java.util.List.of(new UserContactModel("Baraka", "0754000003")));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        try {
            AirtimeTransferActivity transfer = Robolectric.buildActivity(AirtimeTransferActivity.class).setup().get();
            transfer.findViewById(R.id.contacts).performClick();
            // The phone book is built from the very intent that the transfer screen started for a
            // result. Its result code and intent are handed back with receiveResult, which reaches
            // the transfer screen's onActivityResult and fills the number field.
            Intent pick = shadowOf(transfer).getNextStartedActivityForResult().intent;
            MVAPhoneBook book = Robolectric.buildActivity(MVAPhoneBook.class, pick).setup().get();
            tapRow(book.recyclerView, 0);
            shadowOf(transfer).receiveResult(pick, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
            assertEquals("0754000003", transfer.msisdnField.getText().toString());
            transfer.amountField.setText("100");
            transfer.submitButton.performClick();
            // Typing 100 moves 100 * 100 = 10,000 cents to the picked number.
            await(() -> friend.airtimeCents == before + 10_000);
            MVAPhoneBook again = Robolectric.buildActivity(MVAPhoneBook.class).setup().get();
            // Tab 1 lists recent numbers, and the number just topped up must appear there.
            again.tabs.getTabAt(1).select();
            await(() -> shows(again, "0754000003"));
        } finally {
            // Moves the 10,000 cents back and clears the static list, so other tests see the
            // balances as before.
            MyVodacom.contacts = null;
            friend.airtimeCents -= 10_000;
            subscriber.airtimeCents += 10_000;
        }
    }

    @Test
    public void bundleBalanceShowsTheDataLeftAndItsExpiryAndTheDaysUsage() throws Exception {
        MyBundleBalanceActivity balance = Robolectric.buildActivity(MyBundleBalanceActivity.class).setup().get();
        // Megabytes are shown as gigabytes to two places: 3,072 MB gives 3072/1024.0 = 3.00 GB,
        // followed by the voice minutes.
        String data = String.format("%.2f GB", subscriber.dataMegabytes / 1024.0);
        // The placeholder date must be gone too, so the check waits for the expiry to arrive
        // instead of passing on the first part of the reply.
        await(() -> shows(balance, data + ",Dakika " + subscriber.voiceMinutes) && !shows(balance, "----/--/--"));
        tapRow(balance.recyclerView, 0);
        // Reduces to the last data record of the account's usage. Its first ten characters of
        // element 1 are the date, and element 4 is the megabytes the opened row shows.
        String[] used = StandInServer.STATE.account(subscriber).usage.stream().filter(record -> record[0].equals("data")).reduce((a, b) -> b).get();
        await(() -> shows(balance, used[1].substring(0, 10) + ": " + used[4] + " MB"));
    }

    @Test
    public void aSecondTapOnABundleBalanceRowBeforeItIsRedrawnKeepsItOpen() throws Exception {
        MyBundleBalanceActivity balance = Robolectric.buildActivity(MyBundleBalanceActivity.class).setup().get();
        tapRow(balance.recyclerView, 0);
        // The second tap comes without idling the looper, before the row is redrawn, and it must
        // leave items.get(0).active true instead of closing the row.
        balance.recyclerView.getChildAt(0).performClick();
        assertTrue(balance.items.get(0).active);
    }

    @Test
    public void helpOpensTheRegisteredDevicesWhereOneIsRemoved() throws Exception {
        CustomerCareActivity care = Robolectric.buildActivity(CustomerCareActivity.class).setup().visible().get();
        RecyclerView tiles = care.findViewById(R.id.list);
        // Tile 6 may lie below the screen, so it is scrolled to and found by adapter position
        // instead of by child index.
        tiles.scrollToPosition(6);
        await(() -> tiles.findViewHolderForAdapterPosition(6) != null);
        tiles.findViewHolderForAdapterPosition(6).itemView.performClick();
        assertTrue(started(care, RegisteredDevicesActivity.class));
        RegisteredDevicesActivity devices = Robolectric.buildActivity(RegisteredDevicesActivity.class, shadowOf(care).getNextStartedActivity()).setup().get();
        tapRow(devices.findViewById(R.id.list), 0);
        // The details screen opens for a result. After removal it finishes, its result code is
        // delivered to the list, and the list must then show no devices and its no_devices text.
        Intent open = shadowOf(devices).getNextStartedActivityForResult().intent;
        RegisteredDeviceDetails details = Robolectric.buildActivity(RegisteredDeviceDetails.class, open).setup().get();
        details.findViewById(R.id.remove).performClick();
        await(details::isFinishing);
        shadowOf(devices).receiveResult(open, shadowOf(details).getResultCode(), null);
        await(() -> devices.devices.isEmpty() && shows(devices, devices.getString(R.string.no_devices)));
    }

    @Test
    public void roamingPartnersFollowTheChosenContinentAndCountry() throws Exception {
        RoamingPartners partners = Robolectric.buildActivity(RoamingPartners.class).setup().get();
        await(() -> partners.continents.size() > 1);
        partners.continentSpinner.setSelection(1);
        // Choosing a continent refills the countries; one idle of the main looper is enough here,
        // and then country 1 has the key KE. Both partners of that country must then be listed.
        ShadowLooper.idleMainLooper();
        assertEquals("KE", partners.countries.get(1).key);
        partners.countrySpinner.setSelection(1);
        await(() -> shows(partners, "Kenya Net One") && shows(partners, "Kenya Net Two"));
    }

    @Test
    public void roamingBundlesOfTheChosenCountryOpenTheirDescription() throws Exception {
        // The screen is launched with a title extra as its caller would launch it. Continent and
        // country are chosen in order, the categories are awaited after the country, and category
        // row 1 opens the description.
        InterRoamingChoose choose = Robolectric.buildActivity(InterRoamingChoose.class, new Intent().putExtra("title", "Roaming")).setup().get();
        await(() -> choose.continents.size() > 1);
        choose.continentSpinner.setSelection(1);
        ShadowLooper.idleMainLooper();
        choose.countrySpinner.setSelection(1);
        await(() -> choose.categories.size() > 1);
        tapRow(choose.categoryList, 1);
        await(() -> started(choose, BuyBundleDescriptionActivity.class));
        BuyBundleDescriptionActivity description = Robolectric.buildActivity(BuyBundleDescriptionActivity.class, shadowOf(choose).getNextStartedActivity()).setup().get();
        await(() -> shows(description, "Dakika Kenya"));
    }

    @Test
    public void aPartnersTariffsOpenFromItsCountry() throws Exception {
        RoamingTarrifs tariffs = Robolectric.buildActivity(RoamingTarrifs.class).setup().get();
        await(() -> tariffs.countries.size() > 1);
        tariffs.countrySpinner.setSelection(1);
        // Partner row 1 of country 1 opens the tariffs view, which must show that partner and its
        // per-minute price.
        tapRow(tariffs.partnerList, 1);
        RoamingTarrifsView view = Robolectric.buildActivity(RoamingTarrifsView.class, shadowOf(tariffs).getNextStartedActivity()).setup().get();
        await(() -> shows(view, "Kenya Net Two") && shows(view, "TSh 500/min"));
    }

    @Test
    public void tariffsThatFailToLoadStopTheProgress() throws Exception {
        // A partner id unknown to the server: the load fails, and the progress view must still end
        // up GONE.
        RoamingTarrifsView view = Robolectric.buildActivity(RoamingTarrifsView.class, new Intent().putExtra("partner",
                new tz.co.vodacom.myvodacomappandroid.models.RoamingPartnerModel("99", "Unknown Net", ""))).setup().get();
        await(() -> view.findViewById(R.id.progress).getVisibility() == View.GONE);
    }

    @Test
    public void internationalCallingOffersACountrysCategoriesAndTheDialCodesFound() throws Exception {
        InternationalChoose choose = Robolectric.buildActivity(InternationalChoose.class, new Intent().putExtra("title", "Kimataifa")).setup().get();
        await(() -> choose.continents.size() > 2);
        tapRow(choose.continentList, 1);
        await(() -> started(choose, InternationalCategoryChoose.class));
        InternationalCategoryChoose categories = Robolectric.buildActivity(InternationalCategoryChoose.class, shadowOf(choose).getNextStartedActivity()).setup().get();
        await(() -> shows(categories, "Dakika Kenya"));
        // The last continent row opens the dial codes instead of categories; the search then
        // narrows them, with "ug" keeping +256 and dropping +254.
        tapRow(choose.continentList, choose.continents.size() - 1);
        DialCodesActivity codes = Robolectric.buildActivity(DialCodesActivity.class, shadowOf(choose).getNextStartedActivity()).setup().get();
        await(() -> shows(codes, "+254"));
        ((EditText) codes.findViewById(R.id.search)).setText("ug");
        await(() -> shows(codes, "+256") && !shows(codes, "+254"));
    }

    /**
     * Returns null unless the latest dialog is showing and holds the text, so await can poll it
     * and the caller can then press its buttons.
     */
    static Dialog dialogShowing(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && shows(dialog.getWindow().getDecorView(), text) ? dialog : null;
    }

    @Test
    public void spendLimitSetIsShownAsTheLimitAndWhatIsLeftOfIt() throws Exception {
        State.Account account = StandInServer.STATE.account(subscriber);
        RoamingSpendLimit limits = Robolectric.buildActivity(RoamingSpendLimit.class).setup().get();
        tapRow(limits.recyclerView, 2);
        // Row 2 opens the dialog that sets the limit. A non-number is refused with an error toast,
        // and the dialog is fetched again for the second try.
        Dialog set = ShadowDialog.getLatestDialog();
        ((EditText) set.findViewById(R.id.limit)).setText("abc");
        set.findViewById(R.id.submit).performClick();
        await(() -> errorShows("Kiasi si sahihi"));
        tapRow(limits.recyclerView, 2);
        set = ShadowDialog.getLatestDialog();
        ((EditText) set.findViewById(R.id.limit)).setText("20000");
        set.findViewById(R.id.submit).performClick();
        // Typing 20000 becomes a limit of 20,000 on the account.
        await(() -> account.spendLimit == 20_000);
        tapRow(limits.recyclerView, 1);
        // Row 1's dialog quotes the limit with a thousands separator. ok closes it before row 3's
        // dialog quotes the limit again.
        await(() -> dialogShowing("ni 20,000") != null);
        dialogShowing("ni 20,000").findViewById(R.id.ok).performClick();
        tapRow(limits.recyclerView, 3);
        await(() -> dialogShowing("kikomo: 20,000") != null);
        // Clears the limit so that later tests see an account without one.
        account.spendLimit = 0;
    }

    @Test
    public void numberPickedFromThePhoneBookIsLinkedWithTheCodeTextedToIt() throws Exception {
        // The contact list is static; it is cleared as soon as the phone book has answered, before
        // the registration half of the test.
        MyVodacom.contacts = new java.util.ArrayList<>(java.util.List.of(new UserContactModel("Baraka", "0754000003")));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        MultipleNumbersAdd add = Robolectric.buildActivity(MultipleNumbersAdd.class).setup().get();
        try {
            add.findViewById(R.id.contacts).performClick();
            Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
            MVAPhoneBook book = Robolectric.buildActivity(MVAPhoneBook.class, pick).setup().get();
            tapRow(book.recyclerView, 0);
            shadowOf(add).receiveResult(pick, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
        } finally {
            MyVodacom.contacts = null;
        }
        assertEquals("0754000003", ((EditText) add.findViewById(R.id.msisdn)).getText().toString());
        add.findViewById(R.id.register).performClick();
        // The six-field dialog appears once the server has made a code, and the test reads that
        // code from pendingOtp.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.edit_text_otp_6) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String code = StandInServer.STATE.account(subscriber).pendingOtp;
        int[] fields = {R.id.edit_text_otp_1, R.id.edit_text_otp_2, R.id.edit_text_otp_3, R.id.edit_text_otp_4, R.id.edit_text_otp_5, R.id.edit_text_otp_6};
        // One character per field: code.substring(i, i + 1) gives character i for fields 0 to 5 in
        // order.
        for (int i = 0; i < fields.length; i++) {
            ((EditText) dialog.findViewById(fields[i])).setText(code.substring(i, i + 1));
        }
        dialog.findViewById(R.id.recharge).performClick();
        // The number picked in local form, with a leading 0, must be linked under its form with
        // 255 in place of that 0.
        await(() -> StandInServer.STATE.account(subscriber).linkedNumbers.containsKey("255754000003"));
    }

    @Test
    public void usageHistoryAsksForANewPinBeforeTheDetailedRecords() throws Exception {
        UsageHistoryActivity history = Robolectric.buildActivity(UsageHistoryActivity.class).setup().get();
        tapRow(history.findViewById(R.id.recyclerView), 0);
        UsageHistoryDataList data = Robolectric.buildActivity(UsageHistoryDataList.class, shadowOf(history).getNextStartedActivity()).setup().get();
        await(() -> shows(data, "300"));
        // Row 0 of the history opens the data list, and its detailed link must carry text before
        // it is tapped.
        assertFalse(((TextView) data.findViewById(R.id.detailed)).getText().toString().isEmpty());
        data.findViewById(R.id.detailed).performClick();
        // With no PIN set for this account, the detailed link starts the set-PIN screen.
        await(() -> started(data, UsageHistorySetPinActivity.class));
        UsageHistorySetPinActivity setPin = Robolectric.buildActivity(UsageHistorySetPinActivity.class, shadowOf(data).getNextStartedActivity()).setup().get();
        // Both rows, pin_1 and pin_2, get 1, 2, 3, 4, one digit per field from i + 1.
        for (int row : new int[]{R.id.pin_1, R.id.pin_2}) {
            ViewGroup fields = setPin.findViewById(row);
            for (int i = 0; i < 4; i++) {
                ((EditText) fields.getChildAt(i)).setText(String.valueOf(i + 1));
            }
        }
        setPin.findViewById(R.id.recharge).performClick();
        await(() -> started(setPin, UsageHistoryDataListDetailed.class));
        // The server now holds the PIN 1234, and the detailed list that opens must show a record
        // at 00:50:00.
        assertEquals("1234", StandInServer.STATE.account(subscriber).usagePin);
        UsageHistoryDataListDetailed detailed = Robolectric.buildActivity(UsageHistoryDataListDetailed.class, shadowOf(setPin).getNextStartedActivity()).setup().get();
        await(() -> shows(detailed, "00:50:00"));
    }

    @Test
    public void usageCategoriesOpenTheSmsAndCallLists() throws Exception {
        UsageHistoryActivity history = Robolectric.buildActivity(UsageHistoryActivity.class).setup().get();
        tapRow(history.findViewById(R.id.recyclerView), 1);
        assertTrue(started(history, UsageHistorySMSList.class));
        // Row 1's start is consumed here, so the next checks see row 2's start, the call list,
        // which must show a record at 08:15:00.
        shadowOf(history).getNextStartedActivity();
        tapRow(history.findViewById(R.id.recyclerView), 2);
        UsageHistoryCallsList calls = Robolectric.buildActivity(UsageHistoryCallsList.class, shadowOf(history).getNextStartedActivity()).setup().get();
        await(() -> shows(calls, "08:15:00"));
    }

    /** Types the digits into the row's fields, one each. */
    static void type(ViewGroup fields, String digits) {
        // Puts one digit into each child view in order; the row needs at least as many EditText
        // children as there are digits.
        for (int i = 0; i < digits.length(); i++) {
            ((EditText) fields.getChildAt(i)).setText(digits.substring(i, i + 1));
        }
    }

    /** True when the latest toast is an error message with the text. */
    static boolean errorShows(String text) {
        // Requires both the text and the Hitilafu label in the toast's view, so a toast without
        // that label does not count.
        return ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null
                && shows(ShadowToast.getLatestToast().getView(), text) && shows(ShadowToast.getLatestToast().getView(), "Hitilafu");
    }

    @Test
    public void existingPinOpensTheDetailedRecordsAndIsChangedWithTheTextedCode() throws Exception {
        State.Account account = StandInServer.STATE.account(subscriber);
        String before = account.usagePin;
        // Sets a known PIN on the shared account; the previous one is restored in finally.
        account.usagePin = "4321";
        try {
            UsageHistoryEnterPinActivity enter = Robolectric.buildActivity(UsageHistoryEnterPinActivity.class).setup().get();
            type(enter.findViewById(R.id.pin_1), "9999");
            enter.findViewById(R.id.recharge).performClick();
            // A wrong PIN shows the server's error and opens nothing.
            await(() -> errorShows("PIN si sahihi"));
            assertFalse(started(enter, UsageHistoryDataListDetailed.class));
            // A reply whose message is not "verified" is shown too.
            new EnterPinCallback(enter).onSuccess(new JSONObject("{\"message\":{\"language\":{\"SW\":\"Jaribu tena\"}}}"));
            // The SW text inside the reply's message is what the error toast must show.
            assertTrue(errorShows("Jaribu tena"));
            type(enter.findViewById(R.id.pin_1), "4321");
            enter.findViewById(R.id.recharge).performClick();
            await(() -> started(enter, UsageHistoryDataListDetailed.class));
            // The right PIN opens the detailed data list. Consuming that start lets the next read
            // get the change-PIN screen's intent.
            shadowOf(enter).getNextStartedActivity();
            enter.findViewById(R.id.change_pin).performClick();
            UsageHistoryChangePinActivity change = Robolectric.buildActivity(UsageHistoryChangePinActivity.class, shadowOf(enter).getNextStartedActivity()).setup().get();
            // The change screen's opening leads the server to set pinChangeOtp. That code goes
            // into the first row, and the new PIN goes into the other two.
            await(() -> account.pinChangeOtp != null);
            type(change.findViewById(R.id.pin_1), account.pinChangeOtp);
            type(change.findViewById(R.id.pin_2), "5678");
            type(change.findViewById(R.id.pin_3), "5678");
            change.findViewById(R.id.recharge).performClick();
            await(() -> started(change, UsageHistoryDataListDetailed.class));
            // After the change, the detailed list opens and the server holds 5678.
            assertEquals("5678", account.usagePin);
            // From the calls detail screen the PIN leads back to the calls.
            UsageHistoryCallsListDetailed calls = Robolectric.buildActivity(UsageHistoryCallsListDetailed.class).setup().get();
            // Built without an intent, the calls detail screen's detailed link asks for the PIN,
            // and the PIN must then return to the calls detailed list, not the data one.
            calls.findViewById(R.id.detailed).performClick();
            await(() -> started(calls, UsageHistoryEnterPinActivity.class));
            UsageHistoryEnterPinActivity again = Robolectric.buildActivity(UsageHistoryEnterPinActivity.class, shadowOf(calls).getNextStartedActivity()).setup().get();
            type(again.findViewById(R.id.pin_1), "5678");
            again.findViewById(R.id.recharge).performClick();
            await(() -> started(again, UsageHistoryCallsListDetailed.class));
        } finally {
            account.usagePin = before;
        }
    }

    @Test
    public void usageListsPageByTheServersPageCountAndTheDetailedListByTheChosenDates() throws Exception {
        java.util.List<String[]> usage = StandInServer.STATE.account(subscriber).usage;
        String today = AppUtils.todayDate();
        java.util.List<String[]> added = new java.util.ArrayList<>();
        // Adds 21 data records dated today to the shared usage list; finally removes them.
        for (int i = 0; i < 21; i++) {
            added.add(new String[]{"data", today + " 00:55:00", "internet", "10", "5"});
        }
        usage.addAll(added);
        try {
            UsageHistoryDataList data = Robolectric.buildActivity(UsageHistoryDataList.class).setup().get();
            // With the two data records already present that makes 23 in range; at 20 per page,
            // totalPages is 2 and page 2 holds 3.
            await(() -> data.totalPages == 2 && data.usageEntries.size() == 20);
            data.findViewById(R.id.next).performClick();
            await(() -> data.currentPage == 2 && data.usageEntries.size() == 3);
            data.findViewById(R.id.next).performClick();
            // Next on the last page stays on page 2.
            assertEquals(2, data.currentPage);
            // Dates chosen on page 2 load the new range from its first page.
            chooseDate(data, R.id.from_date_tv, java.time.LocalDate.now());
            chooseDate(data, R.id.to_date_tv, java.time.LocalDate.now());
            data.findViewById(R.id.submit_date).performClick();
            await(() -> data.currentPage == 1 && data.usageEntries.size() == 20);
        } finally {
            usage.removeAll(added);
        }
        UsageHistoryDataListDetailed detailed = Robolectric.buildActivity(UsageHistoryDataListDetailed.class).setup().get();
        // Today's list first, its progress dialog gone, as the user sees it before choosing the dates.
        await(() -> shows(detailed, "00:50:00"));
        java.time.LocalDate yesterday = java.time.LocalDate.now().minusDays(1);
        TextView title = detailed.findViewById(R.id.date_range_title);
        // The title is kept so the test can show that a from date alone changes nothing.
        String todays = title.getText().toString();
        // "From" alone, its "to" still unchosen, asks for nothing: today's range stays.
        chooseDate(detailed, R.id.from_date_tv, yesterday);
        detailed.findViewById(R.id.submit_date).performClick();
        assertEquals(todays, title.getText().toString());
        chooseDate(detailed, R.id.to_date_tv, yesterday);
        detailed.findViewById(R.id.submit_date).performClick();
        // Both dates set to yesterday load yesterday's 12:00:00 record and drop today's 00:50:00
        // one.
        await(() -> shows(detailed, yesterday + " 12:00:00") && !shows(detailed, "00:50:00"));
    }

    /** As a user who taps a date view and picks the date in its dialog. */
    private static void chooseDate(Activity screen, int dateView, java.time.LocalDate date) {
        screen.findViewById(dateView).performClick();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months run 0 to 11, so March, month value 3, is passed as 2.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the date-set callback update the date view before the caller goes on.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void addedMemberJoinsTheOwnersSharingGroup() throws Exception {
        MVAAddNumberActivity add = Robolectric.buildActivity(MVAAddNumberActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.msisdn)).setText("0754000003");
        add.findViewById(R.id.register).performClick();
        // Adding a number through this screen puts it into the signed-in owner's sharing group,
        // and the members screen must then list it.
        await(() -> StandInServer.STATE.groupOf("255754000003") != null);
        DataSharingMembersActivity members = Robolectric.buildActivity(DataSharingMembersActivity.class).setup().get();
        await(() -> shows(members, "255754000003"));
    }

    @Test
    public void aMemberLeavesTheGroupFromTheirOwnRow() throws Exception {
        MVAAddNumberActivity add = Robolectric.buildActivity(MVAAddNumberActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.msisdn)).setText("0754000003");
        add.findViewById(R.id.register).performClick();
        await(() -> StandInServer.STATE.groupOf("255754000003") != null);
        State.Subscriber member = StandInServer.STATE.subscriber("255754000003");
        // The member signs in, so the members screen shows their own row.
        AppUtils.savePreference(RuntimeEnvironment.getApplication(), "userToken", StandInServer.STATE.signIn(member));
        AppUtils.savePreference(RuntimeEnvironment.getApplication(), "userMsisdn", member.msisdn);
        DataSharingMembersActivity members = Robolectric.buildActivity(DataSharingMembersActivity.class).setup().get();
        // The row is selected and the looper idled before the row's delete is pressed; ok confirms
        // in the latest dialog.
        tapRow(members.list, 0);
        ShadowLooper.idleMainLooper();
        members.list.getChildAt(0).findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        await(() -> StandInServer.STATE.groupOf("255754000003") == null);
    }

    @Test
    public void theOwnerIsCongratulatedOnAMembersLimitOnlyOnceTheServerSetsIt() throws Exception {
        MVAAddNumberActivity add = Robolectric.buildActivity(MVAAddNumberActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.msisdn)).setText("0754000003");
        add.findViewById(R.id.register).performClick();
        await(() -> StandInServer.STATE.groupOf("255754000003") != null);
        DataSharingMembersActivity members = Robolectric.buildActivity(DataSharingMembersActivity.class).setup().get();
        // More than the group's 2048 MB: the server refuses, and no congratulation shows.
        setLimit(members, "5000");
        await(() -> errorShows("The limits are more than the shared data"));
        // For the refused limit, no dialog with an info view may appear.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.info));
        setLimit(members, "100");
        // 100 is accepted: the congratulation dialog appears, and element 0 of the member's entry
        // on the server holds the limit.
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.info) != null);
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "kikomo cha 100 kwa 255754000003"));
        assertEquals(100, StandInServer.STATE.groupOf("255754000003").members.get("255754000003")[0]);
    }

    /** As the owner who selects the first member's row and sets its limit in the dialog. */
    static void setLimit(DataSharingMembersActivity members, String limit) throws InterruptedException {
        // Selects the row and idles before set_limit is pressed; the limit dialog is then the
        // latest one.
        tapRow(members.list, 0);
        ShadowLooper.idleMainLooper();
        members.list.getChildAt(0).findViewById(R.id.set_limit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.limit)).setText(limit);
        dialog.findViewById(R.id.submit).performClick();
    }

    @Test
    public void aMemberSeesWhatIsLeftOfTheLimitAndTheOwnerRenamesAndDeletesTheGroup() throws Exception {
        MVAAddNumberActivity add = Robolectric.buildActivity(MVAAddNumberActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.msisdn)).setText("0754000003");
        add.findViewById(R.id.register).performClick();
        await(() -> StandInServer.STATE.groupOf("255754000003") != null);
        State.SharingGroup group = StandInServer.STATE.groupOf("255754000003");
        // Sets the member's limit to 500 straight on the server's group, without the owner's
        // dialog.
        group.members.get("255754000003")[0] = 500;
        State.Subscriber member = StandInServer.STATE.subscriber("255754000003");
        AppUtils.savePreference(RuntimeEnvironment.getApplication(), "userToken", StandInServer.STATE.signIn(member));
        AppUtils.savePreference(RuntimeEnvironment.getApplication(), "userMsisdn", member.msisdn);
        DataSharingActivity sharing = Robolectric.buildActivity(DataSharingActivity.class).setup().get();
        tapRow(sharing.binding.list, 0);
        await(() -> started(sharing, DataSharingBalanceActivity.class));
        DataSharingBalanceActivity balance = Robolectric.buildActivity(DataSharingBalanceActivity.class, shadowOf(sharing).getNextStartedActivity()).setup().get();
        // The member's row 0 opens the balance screen, which shows 500 MB, the limit with nothing
        // used.
        await(() -> shows(balance, "500 MB"));
        // Switches back to the owner for the rename and the delete.
        signIn();
        DataSharingActivity owner = Robolectric.buildActivity(DataSharingActivity.class).setup().get();
        owner.findViewById(R.id.edit_group).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.group_name)).setText("Familia");
        rename.findViewById(R.id.submit).performClick();
        // Rename and delete both reach the server: the group takes the new name, and then the
        // owner has no group.
        await(() -> "Familia".equals(group.name));
        owner.findViewById(R.id.delete_group).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        await(() -> StandInServer.STATE.groupOf(subscriber.msisdn) == null);
    }

    @Test
    public void shopsOfTheChosenRegionAndDistrictAreListedAndMarked() throws Exception {
        Vodashops shops = Robolectric.buildActivity(Vodashops.class).setup().get();
        // Regions and then districts are each awaited before selecting, because each list fills
        // from a reply; the district picked has one shop, marked once on the map.
        await(() -> shops.regions.size() > 1);
        shops.regionSpinner.setSelection(1);
        await(() -> shops.districts.size() > 1);
        shops.districtSpinner.setSelection(1);
        await(() -> shops.shopMarkers.size() == 1 && shows(shops, "Shop Ilala"));
    }

    @Test
    public void coverageOfTheChosenRegionIsMarkedByNetwork() throws Exception {
        NetworkCoverege coverage = Robolectric.buildActivity(NetworkCoverege.class).setup().get();
        await(() -> coverage.regions.size() > 1 && coverage.map != null);
        coverage.regionSpinner.setSelection(1);
        // Both the map and the regions must be ready; region 1 gives three markers, the first
        // titled 4G.
        await(() -> coverage.map.markers.size() == 3);
        assertEquals("4G", coverage.map.markers.get(0).getTitle());
    }

    @Test
    public void notificationsListTheUnreadMessages() throws Exception {
        NotificationActivity notifications = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        // The unread message must show its title, a 2 and its time; like every shows check, the 2
        // is matched as a substring.
        await(() -> shows(notifications, "Welcome to the app") && shows(notifications, "2") && shows(notifications, "at 10:00AM"));
    }

    @Test
    public void aDeletedNotificationIsMarkedSoOnTheServer() throws Exception {
        // Element 4 of the first notification is its status on the server. The array is shared, so
        // the test reads the change directly and resets it to UNREAD at the end.
        String[] welcome = StandInServer.STATE.account(subscriber).notifications.get(0);
        NotificationActivity notifications = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView list = notifications.findViewById(R.id.list);
        await(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.delete).performClick();
        await(() -> "DELETE".equals(welcome[4]));
        // The answer refreshes the screen: it is made anew.
        await(notifications::isDestroyed);
        welcome[4] = "UNREAD";
    }

    /** Opens the screen that the activity started last, as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> screen) throws InterruptedException {
        // Waits for the start, consumes its intent and builds the screen visible, so the caller
        // gets a laid-out activity.
        await(() -> started(from, screen));
        return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().visible().get();
    }

    @Test
    public void pleaseCallMeFromTheFreeServicesReachesTheServer() throws Exception {
        java.util.List<String> requests = StandInServer.STATE.account(subscriber).callMeRequests;
        int before = requests.size();
        FreeServices free = Robolectric.buildActivity(FreeServices.class).setup().visible().get();
        tapRow(free.findViewById(R.id.list), 0);
        PleaseCallRechargeActivity callMe = next(free, PleaseCallRechargeActivity.class);
        ((EditText) callMe.findViewById(R.id.msisdn)).setText("0754000003");
        callMe.findViewById(R.id.button_submit).performClick();
        // The number typed in local form reaches the server's callMeRequests in 255 form, after
        // any earlier requests.
        await(() -> requests.size() == before + 1);
        assertEquals("255754000003", requests.get(before));
    }

    @Test
    public void anOverScratchedVoucherIsClaimedWithItsDetails() throws Exception {
        java.util.List<org.json.JSONObject> claims = StandInServer.STATE.account(subscriber).overScratchClaims;
        int before = claims.size();
        BuyAirtimeActivity buy = Robolectric.buildActivity(BuyAirtimeActivity.class).setup().get();
        tapRow(buy.findViewById(R.id.list), 0);
        // over_scratch on the voucher form opens the claim dialog.
        buy.findViewById(R.id.over_scratch).performClick();
        Dialog claim = ShadowDialog.getLatestDialog();
        ((EditText) claim.findViewById(R.id.pin)).setText("1234");
        ((EditText) claim.findViewById(R.id.number)).setText("5566");
        ((EditText) claim.findViewById(R.id.amount)).setText("25");
        ((EditText) claim.findViewById(R.id.batch)).setText("B7");
        claim.findViewById(R.id.submit).performClick();
        await(() -> started(buy, ReceiptActivity.class));
        // Typing 25 becomes 2500.0 in the claim, the amount times 100 sent as a decimal, next to
        // the batch as typed.
        assertEquals("2500.0 B7", claims.get(before).getString("amount") + " " + claims.get(before).getString("batch"));
    }

    @Test
    public void helpsOverScratchClaimStaysOpenOnAWrongAmountAndSendsADecimalOneInWholeCents() throws Exception {
        java.util.List<org.json.JSONObject> claims = StandInServer.STATE.account(subscriber).overScratchClaims;
        int before = claims.size();
        CustomerCareActivity care = Robolectric.buildActivity(CustomerCareActivity.class).setup().visible().get();
        RecyclerView tiles = care.findViewById(R.id.list);
        tiles.scrollToPosition(7);
        await(() -> tiles.findViewHolderForAdapterPosition(7) != null);
        tiles.findViewHolderForAdapterPosition(7).itemView.performClick();
        Dialog claim = ShadowDialog.getLatestDialog();
        ((EditText) claim.findViewById(R.id.pin)).setText("1234");
        ((EditText) claim.findViewById(R.id.number)).setText("5566");
        ((EditText) claim.findViewById(R.id.amount)).setText("ten");
        ((EditText) claim.findViewById(R.id.batch)).setText("B7");
        claim.findViewById(R.id.submit).performClick();
        // A non-number amount keeps the dialog open and sends nothing.
        assertTrue(claim.isShowing());
        ((EditText) claim.findViewById(R.id.amount)).setText("1.1");
        claim.findViewById(R.id.submit).performClick();
        await(() -> claims.size() == before + 1);
        // 1.1 must be sent as 110.0; plain double arithmetic gives 1.1 * 100 = 110.00000000000001,
        // so the amount must be rounded to whole cents to match.
        assertEquals("110.0", claims.get(before).getString("amount"));
    }

    /** The details of the linked number 0754000003, opened from the linked numbers' first category. */
    MultipleNumbersDetails linkedNumberDetails() throws InterruptedException {
        // Seeds the link directly on the account, then walks category row 0 and the number's row
        // 0; callers remove the entry when done.
        StandInServer.STATE.account(subscriber).linkedNumbers.put("255754000003", new String[]{"Baraka", "family"});
        MultipleNumbers numbers = Robolectric.buildActivity(MultipleNumbers.class).setup().visible().get();
        tapRow(numbers.findViewById(R.id.recyclerView), 0);
        MultipleNumbersList list = next(numbers, MultipleNumbersList.class);
        tapRow(list.findViewById(R.id.recyclerView), 0);
        return next(list, MultipleNumbersDetails.class);
    }

    @Test
    public void aLinkedNumberIsRenamedThenRemoved() throws Exception {
        java.util.Map<String, String[]> linked = StandInServer.STATE.account(subscriber).linkedNumbers;
        MultipleNumbersDetails details = linkedNumberDetails();
        details.findViewById(R.id.edit).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.name)).setText("Kaka");
        rename.findViewById(R.id.save).performClick();
        // The new name is stored in element 0 of the server's entry; remove then returns to the
        // linked numbers screen and drops the entry.
        await(() -> "Kaka".equals(linked.get("255754000003")[0]));
        details.findViewById(R.id.remove).performClick();
        await(() -> started(details, MultipleNumbers.class));
        assertFalse(linked.containsKey("255754000003"));
    }

    @Test
    public void aLinkedNumbersTopUpAndBundleGoToThatNumber() throws Exception {
        State.Subscriber linked = StandInServer.STATE.subscriber("255754000003");
        long airtime = linked.airtimeCents;
        // A fresh voucher worth 2,000 in the server's map. Redeemed from the linked number's
        // details, it adds 2,000 * 100 = 200,000 cents to that number, not to the signed-in one.
        StandInServer.STATE.vouchers.put("333344445555", 2_000L);
        MultipleNumbersDetails details = linkedNumberDetails();
        details.findViewById(R.id.airtime_top_up_layout).performClick();
        BuyAirtimeActivity buy = next(details, BuyAirtimeActivity.class);
        tapRow(buy.findViewById(R.id.list), 0);
        ((EditText) buy.findViewById(R.id.card)).setText("333344445555");
        buy.findViewById(R.id.button_processed).performClick();
        // The bundle path runs category, bundle, option, summary and receipt, each screen built
        // from the start of the one before.
        await(() -> linked.airtimeCents == airtime + 2_000 * 100);
        details.findViewById(R.id.buy_bundle_layout).performClick();
        BuyBundleActivity categories = next(details, BuyBundleActivity.class);
        tapRow(categories.findViewById(R.id.list), 0);
        BuyBundleDescriptionActivity description = next(categories, BuyBundleDescriptionActivity.class);
        tapRow(description.findViewById(R.id.bundles), 0);
        tapRow(description.findViewById(R.id.list), 0);
        description.findViewById(R.id.buttom_process).performClick();
        PurchaseSummaryActivity summary = next(description, PurchaseSummaryActivity.class);
        summary.findViewById(R.id.button_buy).performClick();
        ReceiptActivity receipt = next(summary, ReceiptActivity.class);
        // The receipt's account line must name the linked number.
        assertTrue(((TextView) receipt.findViewById(R.id.account)).getText().toString().contains("255754000003"));
        // Removes the seeded link from the shared account.
        StandInServer.STATE.account(subscriber).linkedNumbers.remove("255754000003");
    }

    @Test
    public void aReportedFraudsterNumberReachesTheServerAndTheReceiptSaysSo() throws Exception {
        java.util.List<String> reports = StandInServer.STATE.account(subscriber).fraudReports;
        int before = reports.size();
        FraudsterActivity fraud = Robolectric.buildActivity(FraudsterActivity.class).setup().get();
        ((EditText) fraud.findViewById(R.id.msisdn)).setText("0754999999");
        fraud.findViewById(R.id.register).performClick();
        await(() -> started(fraud, ReceiptActivity.class));
        // The receipt is started with fraud_message set to true, and the server records the
        // reported number in 255 form.
        assertTrue(shadowOf(fraud).getNextStartedActivity().getBooleanExtra("fraud_message", false));
        assertEquals("255754999999", reports.get(before));
    }

    @Test
    public void otherAppsOpenTheStorePageOfTheAppPicked() throws Exception {
        OtherVodacomApps apps = Robolectric.buildActivity(OtherVodacomApps.class).setup().visible().get();
        tapRow(apps.findViewById(R.id.list), 1);
        // Row 1 must start a view of its app's store page.
        assertEquals("market://details?id=com.paisha.app", shadowOf(apps).getNextStartedActivity().getDataString());
    }

    @Test
    public void theOwnersMiniStatementListsWhatEachMemberUsed() throws Exception {
        MVAAddNumberActivity add = Robolectric.buildActivity(MVAAddNumberActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.msisdn)).setText("0754000003");
        add.findViewById(R.id.register).performClick();
        await(() -> StandInServer.STATE.groupOf("255754000003") != null);
        long[] used = StandInServer.STATE.groupOf("255754000003").members.get("255754000003");
        // Element 1 of the member's entry is what the statement reports as used; 120 is set on the
        // server and reset in finally.
        used[1] = 120;
        try {
            DataSharingActivity sharing = Robolectric.buildActivity(DataSharingActivity.class).setup().visible().get();
            // Tile 3 is scrolled into place and found by adapter position, since it may lie off
            // screen.
            sharing.binding.list.scrollToPosition(3);
            await(() -> sharing.binding.list.findViewHolderForAdapterPosition(3) != null);
            sharing.binding.list.findViewHolderForAdapterPosition(3).itemView.performClick();
            DataSharingMiniStatementActivity statement = next(sharing, DataSharingMiniStatementActivity.class);
            await(() -> statement.entries.size() == 1);
            // The statement holds one entry, the single member, with its 120 used.
            assertTrue(shows(statement, "255754000003") && shows(statement, "120"));
        } finally {
            used[1] = 0;
        }
    }
}
