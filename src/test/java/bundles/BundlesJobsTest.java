/*
 * Drives the app's bundle screens under Robolectric against StandInServer, tapping through each
 * flow as a subscriber would and then checking StandInServer.STATE (airtime, loyalty points, mpesa
 * shillings, minutes, data, purchases, subscriptions). Flows chain small helpers: tapEntry opens
 * the bundle list and taps a category, tapRow scrolls to and clicks a list row, and next takes the
 * intent the previous screen started and builds that activity from it. await polls while idling
 * the main looper, so server answers and posted UI work land between steps. STATE is static and
 * shared, so signIn records and raises the payer's balances before each test and giveBack restores
 * them after.
 */
package bundles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import android.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.PicassoProvider;
import com.vodacom.tz.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import app.fragments.J4UCategoryFragment;
import app.ui2.AppUtils;
import server.StandInServer;
import server.State;
import tz.co.vodacom.myvodacomappandroid.AfyaCallBundleTypes;
import tz.co.vodacom.myvodacomappandroid.AfyaCallSummaryActivity;
import tz.co.vodacom.myvodacomappandroid.AutorenewalActivity;
import tz.co.vodacom.myvodacomappandroid.BYOBPurchaseSummaryActivity;
import tz.co.vodacom.myvodacomappandroid.braretra.AfyaCall;
import tz.co.vodacom.myvodacomappandroid.models.BundleModel;
import tz.co.vodacom.myvodacomappandroid.bundle_transfer.BundleTransferActivity;
import tz.co.vodacom.myvodacomappandroid.fwa.DorbeRia;
import tz.co.vodacom.myvodacomappandroid.fwa.DorbeRiaChangePlanActivity;
import tz.co.vodacom.myvodacomappandroid.bundle_transfer.BundleTransferMainActivity;
import tz.co.vodacom.myvodacomappandroid.BuildYourOwnBundleActivity;
import tz.co.vodacom.myvodacomappandroid.BuyBundleActivity;
import tz.co.vodacom.myvodacomappandroid.HomePageActivity;
import tz.co.vodacom.myvodacomappandroid.J4UMoreInformationActivity;
import tz.co.vodacom.myvodacomappandroid.ShowMaxBundlesDescriptionActivity;
import tz.co.vodacom.myvodacomappandroid.SpecialOffersActivity;
import tz.co.vodacom.myvodacomappandroid.TusuaMapeneBundleTypes;
import tz.co.vodacom.myvodacomappandroid.SpecialBundleActivity;
import tz.co.vodacom.myvodacomappandroid.TuzoPointActivity;
import tz.co.vodacom.myvodacomappandroid.TuzoPointBundleConvertMpesaActivity;
import tz.co.vodacom.myvodacomappandroid.TuzoPointPay;
import tz.co.vodacom.myvodacomappandroid.AfyaCallBundlesActivity;
import tz.co.vodacom.myvodacomappandroid.TuzoPointVoiceBundleActivity;
import tz.co.vodacom.myvodacomappandroid.VtvBundlesActivity;
import tz.co.vodacom.myvodacomappandroid.bff;
import tz.co.vodacom.myvodacomappandroid.BuyBundleDescriptionActivity;
import tz.co.vodacom.myvodacomappandroid.BuyForAFriendActivity;
import tz.co.vodacom.myvodacomappandroid.ChekechaMkwanjaActivity;
import tz.co.vodacom.myvodacomappandroid.PurchaseSummaryActivity;
import tz.co.vodacom.myvodacomappandroid.Ramadhan;
import tz.co.vodacom.myvodacomappandroid.ReceiptActivity;

/** The bundle jobs, from the screen that the program opens them by. */
@RunWith(RobolectricTestRunner.class)
public class BundlesJobsTest {

    @Rule
    public final testing.ScreensClosed screens = new testing.ScreensClosed();

    /**
     * Set by signIn before every test to the subscriber 255754000001; the helpers and tests read
     * and change this STATE object directly.
     */
    static State.Subscriber payer;
    /** The payer's airtime, points and M-Pesa before a test, given back after it: the state is shared by all tests. */
    long airtimeBefore, pointsBefore, mpesaBefore;

    /**
     * The server is started once for the whole class; later tests see whatever earlier tests left
     * in STATE beyond what giveBack restores.
     */
    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @Before
    public void signIn() {
        // Registers Picasso's content provider, which Picasso uses to obtain its context, so
        // screens that load images can be built.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The before-values are read before airtime is overwritten, so giveBack returns the
        // subscriber's own balance, not the 5_000_000 set here.
        payer = StandInServer.STATE.subscriber("255754000001");
        airtimeBefore = payer.airtimeCents;
        pointsBefore = payer.loyaltyPoints;
        mpesaBefore = StandInServer.STATE.account(payer).mpesaShillings;
        // Airtime is kept in cents, 100 per shilling: 5_000_000 cents is 50,000 shillings, and a
        // 1,000 shilling bundle is checked as a drop of 100_000.
        payer.airtimeCents = 5_000_000;
        // The token STATE issues for the payer is saved under userToken, the preference the
        // screens read when they call the server.
        AppUtils.savePreference(RuntimeEnvironment.getApplication(), "userToken", StandInServer.STATE.signIn(payer));
        // Fine location is granted ahead of time so that screens checking it under Robolectric
        // find it granted.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Restores only the three balances signIn recorded; tests that change minutes, data or
     * renewals put those back themselves.
     */
    @After
    public void giveBack() {
        payer.airtimeCents = airtimeBefore;
        payer.loyaltyPoints = pointsBefore;
        StandInServer.STATE.account(payer).mpesaShillings = mpesaBefore;
    }

    /**
     * Each of up to 500 rounds sleeps 10 ms of real time for network threads, then runs the main
     * looper over 100 ms of its clock so delayed posts also fire. If the condition is still false
     * afterwards, the final assertTrue fails the test here.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Opens the screen that the activity started last, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> expected) throws InterruptedException {
        await(() -> Shadows.shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().visible().get();
    }

    /** Taps a list's row once the screen lays it out, scrolled to it as the start command scrolls. */
    static void tapRow(RecyclerView list, int position) throws InterruptedException {
        // A RecyclerView creates holders only for rows it has laid out, so the row is scrolled
        // into range first and then polled until its holder exists.
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Takes a bundle page's first bundle with the payment of the given row, goes on to its summary and taps Buy. */
    static PurchaseSummaryActivity buyFirstBundle(BuyBundleDescriptionActivity description, int payment) throws InterruptedException {
        tapRow(description.findViewById(R.id.bundles), 0);
        tapRow(description.findViewById(R.id.list), payment);
        description.findViewById(R.id.buttom_process).performClick();
        PurchaseSummaryActivity summary = next(description, PurchaseSummaryActivity.class);
        summary.findViewById(R.id.button_buy).performClick();
        return summary;
    }

    /** Opens the bundle list, as the home page's bundle button does, and taps the entry of the category or page id. */
    static BuyBundleActivity tapEntry(String id) throws InterruptedException {
        // A fresh list is built on each call, and its categories arrive from the server, so the
        // wait must finish before the row index is looked up.
        BuyBundleActivity list = Robolectric.buildActivity(BuyBundleActivity.class).setup().visible().get();
        await(() -> list.categories.stream().anyMatch(entry -> entry.getId().equals(id)));
        // Every row whose id matches is tapped; if the id never appears, the await above has
        // already failed.
        for (int i = 0; i < list.categories.size(); i++) {
            if (list.categories.get(i).getId().equals(id)) {
                tapRow(list.findViewById(R.id.list), i);
            }
        }
        return list;
    }

    /** The first list in a view tree, such as a dialog's. */
    static RecyclerView list(View view) {
        // A RecyclerView is returned as found, and any other non-group view ends that branch with
        // null.
        if (view instanceof RecyclerView || !(view instanceof android.view.ViewGroup)) {
            return view instanceof RecyclerView ? (RecyclerView) view : null;
        }
        // Children are searched depth first in their own order, so the first list met is returned
        // even if a later branch holds another.
        for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = list(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void buyABundleForAnotherNumberByAirtimeShowsTheReceiverAndTheReceipt() throws Exception {
        long airtime = payer.airtimeCents;
        BuyBundleActivity categories = Robolectric.buildActivity(BuyBundleActivity.class).setup().visible().get();
        // Row 1 opens a nested category list, whose first entry is checked below; row 0 on the
        // same outer list then opens a bundle page.
        tapRow(categories.findViewById(R.id.list), 1);
        BuyBundleActivity nested = next(categories, BuyBundleActivity.class);
        assertEquals("tusua_mapene_pindua", nested.categories.get(0).getId());
        tapRow(categories.findViewById(R.id.list), 0);
        // This is the second intent the outer list started, after the nested list's, so next
        // yields the description page.
        BuyBundleDescriptionActivity description = next(categories, BuyBundleDescriptionActivity.class);
        tapRow(description.findViewById(R.id.bundles), 0);
        tapRow(description.findViewById(R.id.list), 0);
        TabLayout tabs = description.findViewById(R.id.tabs);
        // Tab 1 switches to buying for another number; the number is typed in local form and later
        // shown on the receipt in 255 form.
        tabs.selectTab(tabs.getTabAt(1));
        ((EditText) description.findViewById(R.id.msisdn)).setText("0754000003");
        description.findViewById(R.id.buttom_process).performClick();

        PurchaseSummaryActivity summary = next(description, PurchaseSummaryActivity.class);
        // The receiver's name is filled from a server lookup after the summary opens, so it is
        // awaited before Buy is tapped.
        await(() -> ((TextView) summary.findViewById(R.id.receiverName)).getText().toString().contains("Baraka Mushi"));
        summary.findViewById(R.id.button_buy).performClick();
        ReceiptActivity receipt = next(summary, ReceiptActivity.class);
        assertEquals(airtime - 100_000, payer.airtimeCents);
        assertTrue(((TextView) receipt.findViewById(R.id.account)).getText().toString().contains("255754000003"));
    }

    @Test
    public void buildYourOwnBundleAtTheRoundedServerPriceAndBuyIt() throws Exception {
        long airtime = payer.airtimeCents;
        BuyBundleActivity list = tapEntry("jimixie");
        BuildYourOwnBundleActivity byob = next(list, BuildYourOwnBundleActivity.class);
        // Dismisses the dialog the screen shows on opening by its complete button, so the lists
        // behind it can be used.
        ShadowDialog.getLatestDialog().findViewById(R.id.complete).performClick();
        // The minutes adapter is created only once the screen's options have loaded, so rows are
        // tapped only after that.
        await(() -> byob.minutesAdapter != null);
        tapRow(byob.minutesList, 1);
        tapRow(byob.dataList, 1);
        String price = ((TextView) byob.findViewById(R.id.price)).getText().toString();
        // The price must end in 0 because the server's price is rounded to a step of ten; for
        // example Tsh 1,240 passes and Tsh 1,234 fails.
        assertTrue(price, price.matches("Tsh [0-9,]*0"));
        byob.findViewById(R.id.button_continue).performClick();
        tapRow(byob.paymentList, 0);
        byob.findViewById(R.id.submit).performClick();

        BYOBPurchaseSummaryActivity summary = next(byob, BYOBPurchaseSummaryActivity.class);
        summary.findViewById(R.id.button_buy).performClick();
        next(summary, ReceiptActivity.class);
        // The charge is the shown price with its non-digits removed, times 100 cents: Tsh 1,240
        // becomes 1240 and then 124_000 cents.
        assertEquals(airtime - 100 * Long.parseLong(price.replaceAll("[^0-9]", "")), payer.airtimeCents);
    }

    @Test
    public void specialOffersBannerOpensThePersonalOffersBoughtByAirtime() throws Exception {
        long airtime = payer.airtimeCents;
        SpecialOffersActivity offers = Robolectric.buildActivity(SpecialOffersActivity.class).setup().visible().get();
        // The offers list holds entries before their iPoint value arrives, so the wait is for the
        // first offer's iPoint, not for a non-empty list.
        await(() -> offers.offers.get(0).getiPoint() != null);
        tapRow(offers.recyclerView, 0);
        J4UMoreInformationActivity j4u = next(offers, J4UMoreInformationActivity.class);
        assertTrue(((TextView) j4u.findViewById(R.id.title)).getText().toString().startsWith("Amina, ofa"));
        tapRow(j4u.bundlesList, 0);
        tapRow(j4u.categoriesList, 0);
        j4u.findViewById(R.id.buttom_process).performClick();
        // The confirmation dialog names the price; 800 shillings is the 80_000 cents checked after
        // the receipt.
        assertTrue(Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString().endsWith(" kwa 800?"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(j4u, ReceiptActivity.class);
        assertEquals(airtime - 80_000, payer.airtimeCents);
    }

    @Test
    public void justForYouBundleForAFriendsNumberIsPaidByMpesaAfterThePin() throws Exception {
        // Building the home page is what stores RSA_PUBLIC_KEY here, and the mpesa flow starts
        // only after the key is in the preferences.
        Robolectric.buildActivity(HomePageActivity.class).setup();
        await(() -> AppUtils.getPreferences(RuntimeEnvironment.getApplication()).contains("RSA_PUBLIC_KEY"));
        bff friend = Robolectric.buildActivity(bff.class).setup().visible().get();
        ((EditText) friend.findViewById(R.id.msisdn)).setText("0754000003");
        // The friend's number is typed before a category is chosen, so the offer page opens for
        // that number.
        tapRow(friend.categoryList, 0);
        J4UMoreInformationActivity j4u = next(friend, J4UMoreInformationActivity.class);
        tapRow(j4u.bundlesList, 0);
        // Payment row 1 leads to the four-box PIN dialog rather than to a confirmation dialog.
        tapRow(j4u.categoriesList, 1);
        j4u.findViewById(R.id.buttom_process).performClick();
        Dialog pin = ShadowDialog.getLatestDialog();
        for (int id : new int[]{R.id.edit_text_otp_1, R.id.edit_text_otp_2, R.id.edit_text_otp_3, R.id.edit_text_otp_4}) {
            ((EditText) pin.findViewById(id)).setText("1");
        }
        pin.findViewById(R.id.recharge).performClick();
        ReceiptActivity receipt = next(j4u, ReceiptActivity.class);
        assertTrue(((TextView) receipt.findViewById(R.id.account)).getText().toString().contains("255754000003"));
    }

    @Test
    public void tuzoPointsFromHomeRedeemAVoiceBundle() throws Exception {
        long points = payer.loyaltyPoints;
        Robolectric.buildActivity(HomePageActivity.class).setup();
        // The home page saves tuzoBalance into the preferences, and the points screen built next
        // shows that saved value.
        await(() -> AppUtils.getPreferences(RuntimeEnvironment.getApplication()).contains("tuzoBalance"));
        TuzoPointActivity tuzo = Robolectric.buildActivity(TuzoPointActivity.class).setup().visible().get();
        assertEquals(String.valueOf(points), ((TextView) tuzo.findViewById(R.id.text_view_tuzo_balance)).getText().toString());
        tapRow(tuzo.optionsRecyclerView, 0);
        TuzoPointVoiceBundleActivity voice = next(tuzo, TuzoPointVoiceBundleActivity.class);
        tapRow(voice.recyclerView, 0);
        voice.findViewById(R.id.buy).performClick();
        next(voice, ReceiptActivity.class);
        // The first voice bundle costs 150 points, and no airtime is checked because points pay
        // for it.
        assertEquals(points - 150, payer.loyaltyPoints);
    }

    @Test
    public void tuzoPointsConvertToMpesaWithTheFeeShownAsAnAmount() throws Exception {
        State.Subscriber friend = StandInServer.STATE.subscriber("255754000003");
        long points = friend.loyaltyPoints;
        long mpesa = StandInServer.STATE.account(friend).mpesaShillings;
        // The friend's token replaces the payer's for this test only; the next signIn saves the
        // payer's token again.
        AppUtils.savePreference(RuntimeEnvironment.getApplication(), "userToken", StandInServer.STATE.signIn(friend));
        Robolectric.buildActivity(HomePageActivity.class).setup();
        // Waiting for tuzoBalance to equal the friend's points ensures the points screen does not
        // show a balance left by the payer's session.
        await(() -> String.valueOf(points).equals(AppUtils.getPreference(RuntimeEnvironment.getApplication(), "tuzoBalance", "")));
        TuzoPointActivity tuzo = Robolectric.buildActivity(TuzoPointActivity.class).setup().visible().get();
        tapRow(tuzo.optionsRecyclerView, 1);
        TuzoPointBundleConvertMpesaActivity convert = next(tuzo, TuzoPointBundleConvertMpesaActivity.class);
        ((EditText) convert.findViewById(R.id.points)).setText("1000");
        // For 1,000 points the fee line must read the tuzo_fee string filled with Tsh 50.
        assertEquals(convert.getString(R.string.tuzo_fee, "Tsh 50"), ((TextView) convert.findViewById(R.id.fee)).getText().toString());
        convert.findViewById(R.id.button_submit).performClick();
        next(convert, ReceiptActivity.class);
        assertEquals(points - 1000, friend.loyaltyPoints);
        // What the screen shows 1,000 points to be worth: 100 / 1.18 / 1.17 * 0.95.
        assertEquals(mpesa + 68, StandInServer.STATE.account(friend).mpesaShillings);
    }

    @Test
    public void justForYousVoiceGroupSellsItsOwnMinuteOffers() throws Exception {
        long minutes = payer.voiceMinutes;
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().visible().get();
        // The J4U button swaps a fragment into the container, and idling 100 ms lets that
        // transaction commit before the fragment is looked up.
        home.findViewById(R.id.j4u).performClick();
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        J4UCategoryFragment page = (J4UCategoryFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
        // Four categories are expected once they load; row 0 is the voice group whose offers are
        // checked next.
        await(() -> page.categories.size() == 4);
        tapRow(page.recyclerView, 0);
        J4UMoreInformationActivity voice = next(home, J4UMoreInformationActivity.class);
        await(() -> voice.bundles.size() == 3);
        // Every offer in this group must have a description starting with Dakika, not just the
        // first one.
        assertTrue(voice.bundles.stream().allMatch(offer -> offer.getDescription().startsWith("Dakika")));
        tapRow(voice.bundlesList, 0);
        tapRow(voice.categoriesList, 0);
        voice.findViewById(R.id.buttom_process).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(voice, ReceiptActivity.class);
        // The bundle adds 50 minutes to the payer's voice balance; airtime is not asserted here.
        assertEquals(minutes + 50, payer.voiceMinutes);
    }

    @Test
    public void showMaxAndVtvPagesOfTheBundleListSellTheirMonthlyBundlesFromAirtime() throws Exception {
        long airtime = payer.airtimeCents;
        BuyBundleActivity list = tapEntry("showmax");
        ShowMaxBundlesDescriptionActivity showMax = next(list, ShowMaxBundlesDescriptionActivity.class);
        tapRow(showMax.bundlesList, 0);
        tapRow(showMax.paymentsList, 0);
        showMax.findViewById(R.id.buttom_process).performClick();
        PurchaseSummaryActivity summary = next(showMax, PurchaseSummaryActivity.class);
        summary.findViewById(R.id.button_buy).performClick();
        next(summary, ReceiptActivity.class);
        // The first bundle on the showmax page costs 3,000 shillings, which is 300_000 cents.
        assertEquals(airtime - 300_000, payer.airtimeCents);
        // A new bundle list is built for the second entry; airtime is not restored in between, so
        // the next check is cumulative.
        list = tapEntry("vtv_bundle");
        VtvBundlesActivity vtv = next(list, VtvBundlesActivity.class);
        tapRow(vtv.bundlesList, 0);
        vtv.findViewById(R.id.buy_me_process).performClick();
        // No receipt screen is awaited for this page; the balance itself is polled, and a total
        // drop of 500_000 means the VTV bundle cost 200_000 cents.
        await(() -> payer.airtimeCents == airtime - 500_000);
    }

    @Test
    public void afyaCallBundlePickedWithItsChannelIsBoughtFromTheSummary() throws Exception {
        long airtime = payer.airtimeCents;
        AfyaCall afya = Robolectric.buildActivity(AfyaCall.class).setup().visible().get();
        // buy_direct leads to the one-off bundle types, unlike subscribe, which is exercised in a
        // later test.
        afya.findViewById(R.id.buy_direct).performClick();
        AfyaCallBundleTypes types = next(afya, AfyaCallBundleTypes.class);
        tapRow(types.bundleList, 0);
        tapRow(types.paymentList, 0);
        types.findViewById(R.id.buttom_process).performClick();
        AfyaCallSummaryActivity summary = next(types, AfyaCallSummaryActivity.class);
        summary.findViewById(R.id.button_buy).performClick();
        next(summary, ReceiptActivity.class);
        assertEquals(airtime - 100_000, payer.airtimeCents);
    }

    @Test
    public void bundleTransferPageOfTheBundleListMovesDataToAnotherNumber() throws Exception {
        long data = payer.dataMegabytes;
        BuyBundleActivity list = tapEntry("data_transfer");
        BundleTransferMainActivity main = next(list, BundleTransferMainActivity.class);
        main.findViewById(R.id.transfer_data).performClick();
        BundleTransferActivity transfer = next(main, BundleTransferActivity.class);
        // The selector opens only once the data balances have loaded, so they are awaited before
        // it is tapped.
        await(() -> !transfer.dataBalances.isEmpty());
        transfer.binding.selectedValue.performClick();
        // The balance choices appear in a dialog, and its list is found by searching the dialog
        // window's view tree.
        tapRow(list(ShadowDialog.getLatestDialog().getWindow().getDecorView()), 0);
        // The chosen balance shows megabytes as gigabytes with two decimals: 2048 MB gives 2.00
        // GB. The format uses the default locale, as the screen's text does.
        assertEquals(String.format("%.2f GB", data / 1024.0), transfer.binding.selectedValue.getText().toString());
        transfer.binding.number.setText("0754000003");
        transfer.binding.amount.setText("100");
        transfer.binding.transfer.performClick();
        // The transfer amount is in megabytes: 100 typed means the payer's dataMegabytes drops by
        // exactly 100.
        await(() -> payer.dataMegabytes == data - 100);
    }

    @Test
    public void homeInternetPageOfTheBundleListRefusesAPlanThatAirtimeDoesNotCover() throws Exception {
        long airtime = payer.airtimeCents;
        DorbeRia fwa = next(tapEntry("fwa"), DorbeRia.class);
        fwa.findViewById(R.id.change_plan_button).performClick();
        DorbeRiaChangePlanActivity change = next(fwa, DorbeRiaChangePlanActivity.class);
        tapRow(change.findViewById(R.id.deviceRecyclerView), 0);
        tapRow(change.findViewById(R.id.planRecyclerView), 0);
        change.findViewById(R.id.change_button).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        // The toast uses a custom layout, so the reason is read from its R.id.message view, and it
        // is the text the server returned.
        assertEquals("Salio halitoshi", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString());
        // Airtime unchanged proves the refusal happened before any charge was made.
        assertEquals(airtime, payer.airtimeCents);
    }

    @Test
    public void autoRenewalPageOfTheBundleListStopsARenewal() throws Exception {
        // This is the live list in STATE, so it empties as soon as the server removes the renewal.
        java.util.List<String> renewals = StandInServer.STATE.account(payer).autoRenewals;
        AutorenewalActivity autoRenewal = next(tapEntry("auto-renewal"), AutorenewalActivity.class);
        RecyclerView list = autoRenewal.findViewById(R.id.list);
        await(() -> list.findViewHolderForAdapterPosition(0) != null);
        // The delete control sits inside the row, so it is clicked on the holder's view instead of
        // tapping the row itself.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete).performClick();
        await(() -> renewals.isEmpty());
        // WEEK3GB is added to the emptied list so the shared account holds a renewal again for
        // later tests.
        renewals.add("WEEK3GB");
    }

    @Test
    public void chekechaMkwanjaShowsItsTermsInTheSubscribersLanguage() throws Exception {
        ChekechaMkwanjaActivity chekecha = Robolectric.buildActivity(ChekechaMkwanjaActivity.class).setup().get();
        chekecha.findViewById(R.id.terms).performClick();
        WebView page = ShadowDialog.getLatestDialog().findViewById(R.id.terms_web);
        // The WebView's last loaded data is passed through Uri.decode before it is compared with
        // the asset text.
        String shown = android.net.Uri.decode(Shadows.shadowOf(page).getLastLoadData().data);
        // The asset with the sw suffix is read as UTF-8 and must match the page exactly,
        // whitespace included.
        try (java.io.InputStream terms = chekecha.getAssets().open("chekecha_tnc_sw.text")) {
            assertEquals(new String(terms.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8), shown);
        }
    }

    @Test
    public void tusuaMapeneBundleIsBoughtThroughTheTusuaPurchase() throws Exception {
        long airtime = payer.airtimeCents;
        TusuaMapeneBundleTypes types = Robolectric.buildActivity(TusuaMapeneBundleTypes.class).setup().visible().get();
        tapRow(types.findViewById(R.id.list), 0);
        BuyBundleDescriptionActivity description = next(types, BuyBundleDescriptionActivity.class);
        PurchaseSummaryActivity summary = buyFirstBundle(description, 0);
        next(summary, ReceiptActivity.class);
        // The first Tusua bundle costs 500 shillings, which is 50_000 cents.
        assertEquals(airtime - 50_000, payer.airtimeCents);
        // In a purchases row, index 2 holds the bundle code; the newest row is the last one.
        assertEquals("PINDUA1", StandInServer.STATE.purchases.get(StandInServer.STATE.purchases.size() - 1)[2]);
    }

    @Test
    public void builtBundlePriceRoundsUpToTheNextTenUnlessWithinHalfOfOne() {
        BuildYourOwnBundleActivity byob = Robolectric.buildActivity(BuildYourOwnBundleActivity.class).setup().get();
        // 1234.5 sits more than half of one above 1230, so it rounds up to 1240; 1239.6 also
        // rounds to 1240.
        assertEquals(1240, byob.roundUpToStep(1234.5, 10), 0);
        assertEquals(1240, byob.roundUpToStep(1239.6, 10), 0);
        // 1230.2 is within half of one above the step 1230, so it stays at 1230 instead of rising
        // to 1240.
        assertEquals(1230, byob.roundUpToStep(1230.2, 10), 0);
    }

    @Test
    public void purchaseThatAirtimeDoesNotCoverShowsTheServersReasonAndNoReceipt() throws Exception {
        // Zero airtime makes any airtime purchase fail. signIn's value is not needed, and giveBack
        // restores the original afterwards.
        payer.airtimeCents = 0;
        // The summary is opened directly with the extras the bundle page would pass: the airtime
        // channel label and a bundle priced 1000 with code DAY1GB.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PurchaseSummaryActivity.class)
                .putExtra("paymentChannel", RuntimeEnvironment.getApplication().getString(R.string.airtime))
                .putExtra("bundle", new BundleModel("1 GB Day", "1000", "DAY1GB"));
        PurchaseSummaryActivity summary = Robolectric.buildActivity(PurchaseSummaryActivity.class, intent).setup().get();
        summary.findViewById(R.id.button_buy).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Salio halitoshi", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString());
        // No receipt or other screen is started after a refusal.
        assertEquals(null, Shadows.shadowOf(summary).peekNextStartedActivity());
    }

    @Test
    public void buyForAFriendScreenClosesWhenTheSubscriberBuysForThemself() {
        ActivityController<BuyForAFriendActivity> controller = Robolectric.buildActivity(BuyForAFriendActivity.class).setup();
        BuyForAFriendActivity activity = controller.get();
        assertFalse(activity.isFinishing());

        // Choosing to buy for oneself closes the buy-for-a-friend screen, so isFinishing turns
        // true without any server call.
        activity.findViewById(R.id.text_view_buy_airtime_for_yourself).performClick();

        assertTrue(activity.isFinishing());
    }

    /** Types a PIN into the shown PIN dialog and sends it. */
    static void enterPin() {
        // The four boxes each get 1, and recharge sends the PIN; the dialog must already be the
        // latest one shown.
        Dialog pin = ShadowDialog.getLatestDialog();
        for (int id : new int[]{R.id.edit_text_otp_1, R.id.edit_text_otp_2, R.id.edit_text_otp_3, R.id.edit_text_otp_4}) {
            ((EditText) pin.findViewById(id)).setText("1");
        }
        pin.findViewById(R.id.recharge).performClick();
    }

    @Test
    public void anotherValidityTappedAfterABundleLeavesNoBundleToBuy() throws Exception {
        BuyBundleActivity categories = Robolectric.buildActivity(BuyBundleActivity.class).setup().visible().get();
        tapRow(categories.findViewById(R.id.list), 0);
        BuyBundleDescriptionActivity description = next(categories, BuyBundleDescriptionActivity.class);
        tapRow(description.findViewById(R.id.bundles), 0);
        tapRow(description.findViewById(R.id.list), 0);
        // Picking another validity after a bundle reloads the list, here to a single bundle, and
        // clears the selection made before it.
        tapRow(description.findViewById(R.id.validities), 1);
        await(() -> description.bundles.size() == 1);
        // With no bundle selected, the process button starts nothing.
        description.findViewById(R.id.buttom_process).performClick();
        assertEquals(null, Shadows.shadowOf(description).peekNextStartedActivity());
    }

    @Test
    public void aBundleBoughtByMpesaAfterThePinSpendsTheMpesaBalanceNotTheAirtimeAndOneBeyondItIsRefused() throws Exception {
        long airtime = payer.airtimeCents;
        // The mpesa balance is in whole shillings, unlike airtime in cents: a 1,000 shilling
        // bundle leaves 1,500 at 500.
        StandInServer.STATE.account(payer).mpesaShillings = 1_500;
        Robolectric.buildActivity(HomePageActivity.class).setup();
        await(() -> AppUtils.getPreferences(RuntimeEnvironment.getApplication()).contains("RSA_PUBLIC_KEY"));
        BuyBundleActivity categories = Robolectric.buildActivity(BuyBundleActivity.class).setup().visible().get();
        tapRow(categories.findViewById(R.id.list), 0);
        BuyBundleDescriptionActivity description = next(categories, BuyBundleDescriptionActivity.class);
        // Payment row 1 is mpesa, which asks for the PIN after Buy instead of charging airtime.
        PurchaseSummaryActivity summary = buyFirstBundle(description, 1);
        enterPin();
        next(summary, ReceiptActivity.class);
        String[] purchase = StandInServer.STATE.purchases.get(StandInServer.STATE.purchases.size() - 1);
        // Purchase rows keep the payer's number at index 1 and the payment channel at index 3.
        assertEquals(payer.msisdn + " mpesa", purchase[1] + " " + purchase[3]);
        assertEquals(airtime, payer.airtimeCents);
        assertEquals(500, StandInServer.STATE.account(payer).mpesaShillings);

        // The same summary is bought again; with 500 shillings left, the 1,000 shilling bundle is
        // refused.
        summary.findViewById(R.id.button_buy).performClick();
        enterPin();
        // The wait is for this exact mpesa refusal text, since an earlier toast may already be the
        // latest one.
        await(() -> ShadowToast.getLatestToast() != null && "Salio la M-Pesa halitoshi".equals(
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString()));
        assertEquals(null, Shadows.shadowOf(summary).peekNextStartedActivity());
        // A refused mpesa purchase leaves the balance at 500, and no receipt is started.
        assertEquals(500, StandInServer.STATE.account(payer).mpesaShillings);
    }

    @Test
    public void ramadhanPushOpensItsPageWhoseBundlesAreBoughtAfterTheConsent() throws Exception {
        long airtime = payer.airtimeCents;
        java.util.Map<String, String> data = new java.util.HashMap<>();
        data.put("page", "ramadhan_offer");
        // A push whose data names the ramadhan_offer page, and which carries a notification, makes
        // the service start the page directly on the application.
        Robolectric.setupService(tz.co.vodacom.myvodacomappandroid.services.MyVodacomGCMService.class).onMessageReceived(
                new com.google.firebase.messaging.RemoteMessage("operator", data, new com.google.firebase.messaging.RemoteMessage.Notification("Ramadhan", "Ofa maalum")));
        Intent opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Ramadhan ramadhan = Robolectric.buildActivity(Ramadhan.class, opened).setup().visible().get();
        // The page opens with a consent dialog; its check box must be ticked before complete, and
        // only then are bundles offered.
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(R.id.check).performClick();
        consent.findViewById(R.id.complete).performClick();
        ramadhan.findViewById(R.id.getbundles).performClick();
        BuyBundleDescriptionActivity description = next(ramadhan, BuyBundleDescriptionActivity.class);
        PurchaseSummaryActivity summary = buyFirstBundle(description, 0);
        next(summary, ReceiptActivity.class);
        assertEquals("RAMADHAN30", StandInServer.STATE.purchases.get(StandInServer.STATE.purchases.size() - 1)[2]);
        // The first Ramadhan bundle is RAMADHAN30 and costs 300_000 cents, that is 3,000
        // shillings.
        assertEquals(airtime - 300_000, payer.airtimeCents);
    }

    @Test
    public void aCategoryPushWithDataOnlyPostsANotificationThatOpensTheCategory() throws Exception {
        java.util.Map<String, String> data = new java.util.HashMap<>();
        data.put("category", "vtv_bundle");
        // With a null notification and only a category in the data, the service posts its own
        // notification instead of starting a screen.
        Robolectric.setupService(tz.co.vodacom.myvodacomappandroid.services.MyVodacomGCMService.class).onMessageReceived(
                new com.google.firebase.messaging.RemoteMessage("operator", data, null));
        org.robolectric.shadows.ShadowNotificationManager notifications = Shadows.shadowOf(
                RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager.class));
        await(() -> notifications.size() == 1);
        // The notification's pending intent is unwrapped to the intent it saved, which must open
        // the bundle description page.
        Intent opened = Shadows.shadowOf(notifications.getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(BuyBundleDescriptionActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void theSpecialOffersPageOfTheBundleListSellsItsBundlesByAirtime() throws Exception {
        long airtime = payer.airtimeCents;
        SpecialBundleActivity special = next(tapEntry("special_offers"), SpecialBundleActivity.class);
        // Bundles arrive from the server after the page opens, so the first row is tapped only
        // once the list is not empty.
        await(() -> !special.bundles.isEmpty());
        tapRow(special.bundleList, 0);
        tapRow(special.paymentList, 0);
        special.findViewById(R.id.buttom_process).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(special, ReceiptActivity.class);
        // The expected charge is the first bundle's price string parsed as a number and subtracted
        // from airtimeCents as it stands.
        assertEquals(airtime - Long.parseLong(special.bundles.get(0).getPrice()), payer.airtimeCents);
    }

    @Test
    public void tuzoPointsPayAMerchant() throws Exception {
        long points = payer.loyaltyPoints;
        TuzoPointActivity tuzo = Robolectric.buildActivity(TuzoPointActivity.class).setup().visible().get();
        // Option row 2 is paying a merchant; rows 0 and 1 are the voice bundle and mpesa
        // conversion used above.
        tapRow(tuzo.optionsRecyclerView, 2);
        TuzoPointPay pay = next(tuzo, TuzoPointPay.class);
        ((EditText) pay.findViewById(R.id.points)).setText("20");
        ((EditText) pay.findViewById(R.id.merchant)).setText("555123");
        pay.findViewById(R.id.button_submit).performClick();
        next(pay, ReceiptActivity.class);
        // Exactly the 20 points typed are deducted; the merchant code is not checked against
        // STATE.
        assertEquals(points - 20, payer.loyaltyPoints);
    }

    @Test
    public void anAfyaCallSubscriptionIsBoughtFromItsSummary() throws Exception {
        // The count before the purchase is used to find the new entry, which is appended at index
        // before.
        int before = StandInServer.STATE.subscriptions.size();
        AfyaCall afya = Robolectric.buildActivity(AfyaCall.class).setup().visible().get();
        afya.findViewById(R.id.subscribe).performClick();
        AfyaCallBundlesActivity bundles = next(afya, AfyaCallBundlesActivity.class);
        tapRow(bundles.bundleList, 0);
        tapRow(bundles.paymentList, 0);
        bundles.findViewById(R.id.buttom_process).performClick();
        AfyaCallSummaryActivity summary = next(bundles, AfyaCallSummaryActivity.class);
        summary.findViewById(R.id.button_buy).performClick();
        next(summary, ReceiptActivity.class);
        assertEquals(before + 1, StandInServer.STATE.subscriptions.size());
        // In a subscriptions row, index 1 holds the code of the bundle that was subscribed to.
        assertEquals(bundles.bundles.get(0).getCode(), StandInServer.STATE.subscriptions.get(before)[1]);
    }

    @Test
    public void minutesAreTransferredToAnotherNumber() throws Exception {
        long minutes = payer.voiceMinutes;
        BundleTransferMainActivity main = next(tapEntry("data_transfer"), BundleTransferMainActivity.class);
        // The same transfer screen is opened for minutes here, so it waits on voiceBalances
        // instead of dataBalances.
        main.findViewById(R.id.transfer_minutes).performClick();
        BundleTransferActivity transfer = next(main, BundleTransferActivity.class);
        await(() -> !transfer.voiceBalances.isEmpty());
        transfer.binding.selectedValue.performClick();
        tapRow(list(ShadowDialog.getLatestDialog().getWindow().getDecorView()), 0);
        transfer.binding.number.setText("0754000003");
        transfer.binding.amount.setText("10");
        transfer.binding.transfer.performClick();
        await(() -> payer.voiceMinutes == minutes - 10);
        // giveBack does not restore minutes, so the payer's voiceMinutes is reset here for later
        // tests.
        payer.voiceMinutes = minutes;
    }
}
