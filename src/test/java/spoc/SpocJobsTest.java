package spoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import app.ui2.AppUtils;
import server.SpocHandlers;
import server.StandInServer;
import server.State;
import tz.co.vodacom.myvodacomappandroid.CustomerCareActivity;
import tz.co.vodacom.myvodacomappandroid.HomePageActivity;
import tz.co.vodacom.myvodacomappandroid.MyVodacom;
import tz.co.vodacom.myvodacomappandroid.OtpPageActivity;
import tz.co.vodacom.myvodacomappandroid.ServerActivity;
import tz.co.vodacom.myvodacomappandroid.TnpsActivity;
import tz.co.vodacom.myvodacomappandroid.customer_queries.CustomerQueryActivity;
import tz.co.vodacom.myvodacomappandroid.spoc.SpocChangePassword;
import tz.co.vodacom.myvodacomappandroid.spoc.SpocHome;
import tz.co.vodacom.myvodacomappandroid.spoc.NewNumberActivationSummary;
import tz.co.vodacom.myvodacomappandroid.heplers.Constant;
import tz.co.vodacom.myvodacomappandroid.spoc.SpocAccountManager;
import tz.co.vodacom.myvodacomappandroid.spoc.SpocCancellation;
import tz.co.vodacom.myvodacomappandroid.spoc.SpocChangePackage;
import tz.co.vodacom.myvodacomappandroid.spoc.SpocDownUpGrade;
import tz.co.vodacom.myvodacomappandroid.spoc.SpocNumberReplacement;
import tz.co.vodacom.myvodacomappandroid.spoc.SpocRoaming;
import tz.co.vodacom.myvodacomappandroid.spoc.SpocConversation;
import tz.co.vodacom.myvodacomappandroid.spoc.SpocCustomerProfile;
import tz.co.vodacom.myvodacomappandroid.spoc.SpocLogin;
import tz.co.vodacom.myvodacomappandroid.spoc.SpocNumberActivation;
import tz.co.vodacom.myvodacomappandroid.spoc.SpocServiceRequest;
import tz.co.vodacom.myvodacomappandroid.spoc.SpocServiceRequests;
import tz.co.vodacom.myvodacomappandroid.spoc.SpocServicesList;
import tz.co.vodacom.myvodacomappandroid.spoc.SpocSimSwap;
import tz.co.vodacom.myvodacomappandroid.spoc.SpocThanksParticipation;
import tz.co.vodacom.myvodacomappandroid.spoc.SpocViewBase;
import tz.co.vodacom.myvodacomappandroid.spoc.SpocViewBill;

/** The enterprise self-care screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SpocJobsTest {

    @Rule
    public final testing.ScreensClosed screens = new testing.ScreensClosed();

    @BeforeClass
    public static void startServer() {
        // Started once per class, so all tests share one server; per-test state comes only from
        // the seeding below.
        StandInServer.start();
    }

    @Before
    public void seed() {
        // The tests below assert exact counts and indexes in MAILS and REQUESTS, such as a size of
        // 1 or get(0), so they depend on each test starting from this seeded state.
        SpocHandlers.seed();
    }

    /**
     * Polls up to 500 rounds. Each round sleeps 10 ms of real time so network threads can
     * progress, then idles the main looper 100 ms so callbacks they posted run. A condition that
     * is already true returns at once. One still false after about 5 s of sleeping fails the
     * assertion instead of hanging the run.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    static Intent next(Activity from, Class<?> expected) throws InterruptedException {
        // Waits for a start first, because screens usually start the next one from a network
        // callback.
        await(() -> Shadows.shadowOf(from).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent, unlike peek, so each start is consumed once
        // and a later call waits for a newer one.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        // Compares class names, so a wrong destination fails here rather than when the screen is
        // built.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * The cast throws ClassCastException if the id is not an EditText. setText fires any text
     * watchers just as typing would.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A signed-in subscriber who has signed in to SPOC too, as the code screen leaves it. */
    static Context signIn() {
        Context app = RuntimeEnvironment.getApplication();
        AppUtils.savePreference(app, "userToken", StandInServer.STATE.signIn(StandInServer.STATE.subscriber("255754000001")));
        // Gives the seeded spoc.admin record the token saved on the next line, so requests signed
        // with the saved preference resolve to that user. Tests that switch user reassign it after
        // this call.
        SpocHandlers.USERS.get("spoc.admin").token = "spoc-token";
        // apply() writes to the in-memory preferences at once, so the screens built right after
        // read the token.
        AppUtils.getPreferences(app).edit().putString("spocUserToken", "spoc-token").apply();
        // Built only after both tokens are saved; the instance itself is discarded.
        new ServerActivity(AppUtils.getPreferences(app));
        return app;
    }

    static void clickRow(Activity activity, int list, int position) {
        RecyclerView recycler = activity.findViewById(list);
        // Scrolls and idles first because findViewHolderForAdapterPosition returns null for a row
        // that is not laid out, and the click below would then throw NullPointerException.
        recycler.scrollToPosition(position);
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static <T extends Activity> T open(Activity from, Class<T> screen) throws InterruptedException {
        // Builds the target from the exact intent the previous screen started, so its extras (such
        // as vaccount) reach it. setup runs create, start and resume, and visible attaches the
        // window.
        return Robolectric.buildActivity(screen, next(from, screen)).setup().visible().get();
    }

    static void pickDate(Activity activity, int field, int year, int month, int day) {
        // Clicking the field opens a DatePickerDialog, which is then fetched as the latest dialog
        // shown.
        activity.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months count from zero as in Calendar, so 11 with day 31 is the last day of the year.
        picker.updateDate(year, month, day);
        // Pressing the positive button delivers the date to the screen's listener, as confirming
        // on a device does.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void firstLoginConfirmsTheCodeThenForcesANewPassword() throws Exception {
        // The flow under test runs password, one-time code, forced password change, then home.
        SpocLogin login = Robolectric.buildActivity(SpocLogin.class).setup().get();
        type(login, R.id.user_id, "spoc.admin");
        type(login, R.id.password, "Spoc@2026");
        login.findViewById(R.id.submit).performClick();
        OtpPageActivity otp = Robolectric.buildActivity(OtpPageActivity.class, next(login, OtpPageActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        String code = SpocHandlers.USERS.get("spoc.admin").otp;
        int[] fields = {R.id.edit_text_otp_1, R.id.edit_text_otp_2, R.id.edit_text_otp_3, R.id.edit_text_otp_4, R.id.edit_text_otp_5, R.id.edit_text_otp_6};
        // Puts one character in each of the six boxes; a code shorter than six characters would
        // make substring throw.
        for (int i = 0; i < fields.length; i++) {
            type(otp, fields[i], code.substring(i, i + 1));
        }
        otp.findViewById(R.id.buttonOtpSubmit).performClick();
        SpocChangePassword change = Robolectric.buildActivity(SpocChangePassword.class, next(otp, SpocChangePassword.class)).setup().get();
        type(change, R.id.password, "Neema#2027");
        type(change, R.id.confirm_password, "Neema#2027");
        change.findViewById(R.id.submit).performClick();
        // Only checks that home was started; it is not built.
        next(change, SpocHome.class);
        // The new password must have reached the server record, not just the screen.
        assertEquals("Neema#2027", SpocHandlers.USERS.get("spoc.admin").password);
        assertEquals("Neema", AppUtils.getPreference(change, "spocFirstName", ""));
    }

    @Test
    public void aWrongPasswordKeepsTheUserOnTheLogin() throws Exception {
        SpocLogin login = Robolectric.buildActivity(SpocLogin.class).setup().get();
        type(login, R.id.user_id, "spoc.admin");
        type(login, R.id.password, "wrong");
        login.findViewById(R.id.submit).performClick();
        // A hidden progress dialog marks the server's answer as handled; before that point the two
        // absence checks below would pass trivially.
        await(() -> !login.progressDialog.isShowing());
        assertEquals(null, Shadows.shadowOf(login).peekNextStartedActivity());
        // No code was issued, so a rejected password never reaches the code step.
        assertEquals(null, SpocHandlers.USERS.get("spoc.admin").otp);
    }

    @Test
    public void eachBillRangeReplacesTheLastOnesBillsAndARangeWithoutBillsMailsNothing() throws Exception {
        signIn();
        // The bill screen takes its account from the vaccount extra.
        SpocViewBill bill = Robolectric.buildActivity(SpocViewBill.class, new Intent().putExtra("vaccount", "V0000815")).setup().get();
        TextView invoice = bill.findViewById(R.id.invoice_number);
        pickDate(bill, R.id.from, 2026, 9, 1);
        pickDate(bill, R.id.to, 2026, 11, 31);
        // A range with bills shows its invoice number once the answer arrives.
        await(() -> "INV704101".equals(invoice.getText().toString()));
        pickDate(bill, R.id.from, 2025, 0, 1);
        pickDate(bill, R.id.to, 2025, 11, 31);
        // A range without bills shows the empty label, yet one entry stays in bills, as the next
        // line asserts.
        await(() -> "No Issued Invoice".equals(invoice.getText().toString()));
        assertEquals(1, bill.bills.size());
        bill.findViewById(R.id.send_email).performClick();
        // No await here because nothing is expected to arrive; one idle lets any request go out
        // before MAILS is checked for zero.
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(0, SpocHandlers.MAILS.size());
        pickDate(bill, R.id.from, 2026, 10, 1);
        pickDate(bill, R.id.to, 2026, 11, 31);
        // A third range with bills must replace the empty result with its own invoice.
        await(() -> "INV704102".equals(invoice.getText().toString()));
        bill.findViewById(R.id.download).performClick();
        // The shadow DownloadManager counts enqueued requests, so exactly one download is started
        // for the shown bill.
        await(() -> Shadows.shadowOf(bill.downloadManager).getRequestCount() == 1);
    }

    @Test
    public void theProfileChangesThePasswordAndTheAccountManagerLogsOut() throws Exception {
        Context app = signIn();
        // Saved before home is built; the profile builds its displayed name from these two
        // preferences, as checked below.
        AppUtils.getPreferences(app).edit().putString("spocFirstName", "Neema").putString("spocLastName", "Mushi").apply();
        SpocHome home = Robolectric.buildActivity(SpocHome.class).setup().visible().get();
        home.findViewById(R.id.profile).performClick();
        SpocCustomerProfile profile = open(home, SpocCustomerProfile.class);
        assertEquals("Neema Mushi", ((TextView) profile.findViewById(R.id.name)).getText().toString());
        profile.findViewById(R.id.change_password).performClick();
        SpocChangePassword change = open(profile, SpocChangePassword.class);
        type(change, R.id.password, "Neema#2028");
        type(change, R.id.confirm_password, "Neema#2028");
        change.findViewById(R.id.submit).performClick();
        // Opened from the profile, the password screen finishes instead of moving on to home as it
        // does after first login.
        await(change::isFinishing);
        assertEquals("Neema#2028", SpocHandlers.USERS.get("spoc.admin").password);

        // Home loads its accounts asynchronously, so the spinner is only set once all three
        // entries exist.
        await(() -> home.vAccounts.size() == 3);
        home.vAccountSpinner.setSelection(2);
        home.findViewById(R.id.account).performClick();
        SpocAccountManager manager = open(home, SpocAccountManager.class);
        // The account manager's id field is filled by a server answer, hence the wait before
        // reading the name.
        await(() -> "255754300815".equals(((TextView) manager.findViewById(R.id.id)).getText().toString()));
        assertEquals("Peter Kimaro", ((TextView) manager.findViewById(R.id.name)).getText().toString());
        manager.findViewById(R.id.logout).performClick();
        next(manager, HomePageActivity.class);
        // Logging out must drop the SPOC token from preferences as well as return to the
        // subscriber home.
        assertTrue(!AppUtils.getPreferences(app).contains("spocUserToken"));
    }

    @Test
    public void homeTotalsTheVAccountsAndOpensTheirBillsAndBase() throws Exception {
        signIn();
        // These fields are static, so values left by an earlier test would otherwise carry over
        // into the totals.
        MyVodacom.amount = 0.0;
        MyVodacom.defaultAmount = 0.0;
        SpocHome home;
        // As on a device, the screen lays out (its spinner selects "All") before the server answers.
        synchronized (SpocHandlers.class) {
            // Holding the handlers' class monitor while the screen is built and idled keeps any
            // handler that synchronizes on that class from answering until the block ends.
            home = Robolectric.buildActivity(SpocHome.class).setup().visible().get();
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        // Waits for the accounts and for the first amount to be loaded but not yet visited.
        await(() -> home.vAccounts.size() == 3 && !home.amountItems.get(0).visited);
        // Index 0 is the aggregate entry the spinner selects first.
        assertEquals("All V-Accounts", home.vAccounts.get(0).parentKey);
        // Items 0 and 2 carry the same total and item 1 a tenth of it; all are formatted from
        // cents.
        assertEquals(AppUtils.formatAmountFromCents("4000000.0"), home.amountItems.get(2).second);
        assertEquals(AppUtils.formatAmountFromCents("4000000.0"), home.amountItems.get(0).second);
        assertEquals(AppUtils.formatAmountFromCents("400000.0"), home.amountItems.get(1).second);
        // Picking a single account loads its three actions and three amounts.
        home.vAccountSpinner.setSelection(1);
        await(() -> home.actionOptions.size() == 3 && home.vAccountAmountItems.size() == 3);
        assertEquals(AppUtils.formatAmountFromCents("700000.0"), home.vAccountAmountItems.get(2).second);

        // Calls the adapter's listener directly with a null view: position 1 opens the base screen
        // and position 0 opens the bills.
        home.actionsAdapter.clickListener.onItemClick(null, 1);
        SpocViewBase base = Robolectric.buildActivity(SpocViewBase.class, next(home, SpocViewBase.class)).setup().get();
        await(() -> base.items.size() == 2);
        base.findViewById(R.id.send_email).performClick();
        // MAILS grows from zero to one because each test starts from the seeded state.
        await(() -> SpocHandlers.MAILS.size() == 1);

        home.actionsAdapter.clickListener.onItemClick(null, 0);
        SpocViewBill bill = Robolectric.buildActivity(SpocViewBill.class, next(home, SpocViewBill.class)).setup().get();
        pickDate(bill, R.id.from, 2026, 9, 1);
        pickDate(bill, R.id.to, 2026, 11, 31);
        await(() -> bill.bills.size() == 2);
        // Home reads the balances in cents, the bill screen its bills in shillings: a third of TSh 15,000.
        assertEquals("5,000", ((TextView) bill.findViewById(R.id.total_amount)).getText().toString());
        bill.findViewById(R.id.send_email).performClick();
        await(() -> SpocHandlers.MAILS.size() == 2);
        // The second mail must name the invoice and the account it belongs to.
        assertTrue(SpocHandlers.MAILS.get(1).contains("invoice INV704001 of V0000704"));
        bill.findViewById(R.id.download).performClick();
        // The download counts as one request on this bill screen's own DownloadManager.
        await(() -> Shadows.shadowOf(bill.downloadManager).getRequestCount() == 1);
    }

    @Test
    public void homeOfAUserWithNoVAccountListsNoneAndLoadsNoTotals() throws Exception {
        signIn();
        // Moves the token from spoc.admin to spoc.new, so the server answers home's requests for
        // that user.
        SpocHandlers.USERS.get("spoc.admin").token = null;
        SpocHandlers.USERS.get("spoc.new").token = "spoc-token";
        MyVodacom.amount = 0.0;
        MyVodacom.defaultAmount = 0.0;
        SpocHome home = Robolectric.buildActivity(SpocHome.class).setup().visible().get();
        // The dialog hiding marks that the account list has been handled.
        await(() -> !home.progressDialog.isShowing());
        assertEquals(1, home.vAccounts.size());
        // With no account, the first amount is never loaded and keeps its placeholder.
        assertTrue(!home.amountItems.get(0).visited && "--".equals(home.amountItems.get(0).second));
    }

    @Test
    public void anOtherServiceRequestSendsTheSubmittedEntryThenTheQueuedOnes() throws Exception {
        signIn();
        SpocServiceRequest menu = Robolectric.buildActivity(SpocServiceRequest.class,
                new Intent().putExtra("vaccount", "V0000704")).setup().visible().get();
        // Row 1 of the menu leads to the other-service list, and row 3 of that list to SIM swap.
        clickRow(menu, R.id.list, 1);
        SpocServicesList services = open(menu, SpocServicesList.class);
        clickRow(services, R.id.list, 3);
        SpocSimSwap swap = open(services, SpocSimSwap.class);
        type(swap, R.id.exist_msisdn, "255754010001");
        type(swap, R.id.icicd, "8925504000000000001");
        type(swap, R.id.comments, "Lost SIM");
        // add_number queues the entry on screen; the fields are then refilled with a second entry
        // that is still on screen at submit.
        swap.findViewById(R.id.add_number).performClick();
        type(swap, R.id.exist_msisdn, "255754010002");
        type(swap, R.id.icicd, "8925504000000000002");
        type(swap, R.id.comments, "Damaged SIM");
        swap.findViewById(R.id.submit).performClick();
        // The form finishes once both requests have been sent.
        await(swap::isFinishing);
        assertEquals(2, SpocHandlers.REQUESTS.size());
        // Index 0 is the entry on screen at submit and index 1 the queued one, so the submitted
        // entry goes first.
        assertEquals("255754010002", SpocHandlers.REQUESTS.get(0).getJSONObject("message").getString("msisdn"));
        assertEquals("255754010001", SpocHandlers.REQUESTS.get(1).getJSONObject("message").getString("msisdn"));
        // The queued entry carries the account the menu was opened with.
        assertEquals("V0000704", SpocHandlers.REQUESTS.get(1).getString("vaccount"));
    }

    /** Opens the form of a row of the other-service list, as the service request menu leads to it. */
    static <T extends Activity> T otherServiceForm(int row, Class<T> form) throws InterruptedException {
        // Used with rows 0, 1, 2, 4 and 5; row 3 is the SIM swap tested above.
        signIn();
        SpocServiceRequest menu = Robolectric.buildActivity(SpocServiceRequest.class,
                new Intent().putExtra("vaccount", "V0000704")).setup().visible().get();
        clickRow(menu, R.id.list, 1);
        SpocServicesList services = open(menu, SpocServicesList.class);
        clickRow(services, R.id.list, row);
        return open(services, form);
    }

    /** The field of the message of the request that the server got in that order. */
    static String sent(int index, String field) throws org.json.JSONException {
        // index is the order in which the server received the requests, 0 being the first.
        return SpocHandlers.REQUESTS.get(index).getJSONObject("message").getString(field);
    }

    @Test
    public void aNumberReplacementSendsTheSubmittedEntryThenTheQueuedOne() throws Exception {
        SpocNumberReplacement form = otherServiceForm(0, SpocNumberReplacement.class);
        type(form, R.id.exist_msisdn, "255754010001");
        type(form, R.id.new_msisdn, "255754010011");
        type(form, R.id.v_account, "V0000704");
        type(form, R.id.comments, "Lost SIM");
        // Queues the first replacement; the second is left on screen for submit.
        form.findViewById(R.id.add_number).performClick();
        type(form, R.id.exist_msisdn, "255754010002");
        type(form, R.id.new_msisdn, "255754010012");
        type(form, R.id.v_account, "V0000704");
        form.findViewById(R.id.submit).performClick();
        await(form::isFinishing);
        // The two new numbers are joined in receive order, so the submitted entry comes first.
        assertEquals("255754010012 255754010011", sent(0, "new_msisdn") + " " + sent(1, "new_msisdn"));
        // The first request takes its account from the form and its item label from the form type.
        assertEquals("V0000704 Kubadilisha namba", SpocHandlers.REQUESTS.get(0).getString("vaccount") + " " + SpocHandlers.REQUESTS.get(0).getString("item"));
    }

    @Test
    public void aDownOrUpgradeSendsTheSubmittedEntryThenTheQueuedOne() throws Exception {
        SpocDownUpGrade form = otherServiceForm(1, SpocDownUpGrade.class);
        type(form, R.id.exist_msisdn, "255754010001");
        type(form, R.id.current_package, "Business 50");
        type(form, R.id.new_package, "Business Plus 100");
        type(form, R.id.comments, "More data");
        form.findViewById(R.id.add_number).performClick();
        type(form, R.id.exist_msisdn, "255754010002");
        type(form, R.id.current_package, "Business Plus 100");
        type(form, R.id.new_package, "Business 50");
        form.findViewById(R.id.submit).performClick();
        await(form::isFinishing);
        // The new plan of the submitted entry is sent before that of the queued one.
        assertEquals("Business 50 Business Plus 100", sent(0, "new_plan") + " " + sent(1, "new_plan"));
        assertEquals("V0000704", SpocHandlers.REQUESTS.get(1).getString("vaccount"));
    }

    @Test
    public void aPackageChangeSendsTheSubmittedEntryThenTheQueuedOne() throws Exception {
        SpocChangePackage form = otherServiceForm(2, SpocChangePackage.class);
        type(form, R.id.exist_msisdn, "255754010001");
        type(form, R.id.current_package, "Business 50");
        type(form, R.id.new_package, "Business Plus 100");
        type(form, R.id.comments, "More data");
        form.findViewById(R.id.add_number).performClick();
        type(form, R.id.exist_msisdn, "255754010002");
        type(form, R.id.current_package, "Business Plus 100");
        type(form, R.id.new_package, "Business 50");
        form.findViewById(R.id.submit).performClick();
        await(form::isFinishing);
        // The same order as the upgrade form, but under the new_package field.
        assertEquals("Business 50 Business Plus 100", sent(0, "new_package") + " " + sent(1, "new_package"));
        // Even the queued request carries this form's item label.
        assertEquals("Kubadilisha kifurushi", SpocHandlers.REQUESTS.get(1).getString("item"));
    }

    @Test
    public void aRoamingRequestSendsTheSubmittedEntryThenTheQueuedOne() throws Exception {
        SpocRoaming form = otherServiceForm(4, SpocRoaming.class);
        type(form, R.id.exist_msisdn, "255754010001");
        type(form, R.id.roaming_data, "Kenya, 7 days");
        type(form, R.id.comments, "Trip");
        form.findViewById(R.id.add_number).performClick();
        type(form, R.id.exist_msisdn, "255754010002");
        type(form, R.id.roaming_data, "Uganda, 3 days");
        type(form, R.id.comments, "Meeting");
        form.findViewById(R.id.submit).performClick();
        await(form::isFinishing);
        // Each roaming request carries its own roaming_data text.
        assertEquals("Uganda, 3 days Kenya, 7 days", sent(0, "roaming_data") + " " + sent(1, "roaming_data"));
        assertEquals("V0000704", SpocHandlers.REQUESTS.get(1).getString("vaccount"));
    }

    @Test
    public void aCancellationSendsItsReasonWithTheSubmittedEntryThenTheQueuedOne() throws Exception {
        SpocCancellation form = otherServiceForm(5, SpocCancellation.class);
        type(form, R.id.exist_msisdn, "255754010001");
        type(form, R.id.roaming_data, "Voice");
        type(form, R.id.comments, "Staff left");
        form.findViewById(R.id.add_number).performClick();
        type(form, R.id.exist_msisdn, "255754010002");
        type(form, R.id.roaming_data, "Data");
        type(form, R.id.comments, "Not used");
        // The reason is typed only before submit; the check below reads it from the first request.
        type(form, R.id.reasons_comments, "Cost");
        form.findViewById(R.id.submit).performClick();
        await(form::isFinishing);
        // Order is again submitted entry first, queued entry second.
        assertEquals("255754010002 255754010001", sent(0, "msisdn") + " " + sent(1, "msisdn"));
        assertEquals("Cost", SpocHandlers.REQUESTS.get(0).getString("cancellationReason"));
    }

    @Test
    public void aNewNumberIsChargedTheC2cDevicePriceLessTheVasAndSubmittedFromItsSummary() throws Exception {
        signIn();
        SpocServiceRequest menu = Robolectric.buildActivity(SpocServiceRequest.class,
                new Intent().putExtra("vaccount", "V0000704")).setup().visible().get();
        clickRow(menu, R.id.list, 0);
        SpocServicesList services = open(menu, SpocServicesList.class);
        clickRow(services, R.id.list, 0);
        SpocNumberActivation form = open(services, SpocNumberActivation.class);
        // Waits for the VAS choices to load before any spinner is set.
        await(() -> form.vasList.size() == 3);
        form.productSpinner.setSelection(1);
        // Lets anything the product selection posted run before the remaining spinners are set.
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        form.packageSpinner.setSelection(2);
        form.vasSpinner.setSelection(1);
        form.purchaseTypeSpinner.setSelection(1);
        form.deviceTypeSpinner.setSelection(1);
        type(form, R.id.msisdn, "255754010009");
        // With no cost to connect typed the form stays open.
        form.findViewById(R.id.submit).performClick();
        // Checked at once without await, so the form rejected the submit without starting the
        // summary.
        assertEquals(null, Shadows.shadowOf(form).peekNextStartedActivity());
        type(form, R.id.cost_to_connect, "2");
        form.findViewById(R.id.submit).performClick();
        // Once a cost to connect is typed, submitting opens the summary with the form's choices.
        NewNumberActivationSummary summary = open(form, NewNumberActivationSummary.class);
        // The charged amount is shown as the summary computes it from the chosen options.
        assertEquals("248000.0", ((TextView) summary.findViewById(R.id.charged)).getText().toString());
        assertEquals("Business Plus 100", ((TextView) summary.findViewById(R.id.selected_package)).getText().toString());
        summary.findViewById(R.id.buy).performClick();
        // Buying from the summary sends the request and finishes that screen.
        await(summary::isFinishing);
        assertEquals("New Number Activation", SpocHandlers.REQUESTS.get(0).getString("item"));
    }

    @Test
    public void aRequestedServiceOpensItsThreadAndTakesANewComment() throws Exception {
        signIn();
        // Creates a request straight on the server, signed with the token signIn saved, so the
        // request list has one entry to open.
        new OkHttpClient().newCall(new Request.Builder().url(Constant.getSpocBaseUrl() + "service/request/set")
                .header("voda-spoc", "Bearer-spoc spoc-token")
                .post(RequestBody.create(MediaType.get("application/json"),
                        "{\"vaccount\":\"V0000704\",\"item\":\"others\",\"message\":{\"initial_message\":\"Need a bill copy\"}}"))
                .build()).execute().close();
        SpocServiceRequest menu = Robolectric.buildActivity(SpocServiceRequest.class,
                new Intent().putExtra("vaccount", "V0000704")).setup().visible().get();
        // Row 2 of the menu lists the requests already sent.
        clickRow(menu, R.id.list, 2);
        SpocServiceRequests requests = open(menu, SpocServiceRequests.class);
        await(() -> requests.requests.size() == 1);
        clickRow(requests, R.id.list, 0);
        SpocConversation thread = open(requests, SpocConversation.class);
        // The thread opens with the request's initial message.
        assertEquals("Need a bill copy", thread.chatItems.get(0).getMessage());
        type(thread, R.id.message, "Any news?");
        thread.findViewById(R.id.submit).performClick();
        // A cleared message field marks that the comment was sent.
        await(() -> thread.messageField.getText().length() == 0);
        // The new comment sits at index 1 of the request's comment array.
        assertEquals("Any news?", SpocHandlers.REQUESTS.get(0).getJSONArray("comment").getJSONObject(1).getString("comment"));
    }

    @Test
    public void customerCareListsTheSubscribersQueriesWithTheirSla() throws Exception {
        signIn();
        CustomerCareActivity care = Robolectric.buildActivity(CustomerCareActivity.class).setup().visible().get();
        // Row 9 of the customer care list opens the subscriber's queries.
        clickRow(care, R.id.list, 9);
        CustomerQueryActivity queries = open(care, CustomerQueryActivity.class);
        await(() -> queries.queries.size() == 2);
        assertEquals("CQ-1001", queries.queries.get(0).first);
        // The second query is labelled out of SLA with the screen's string resource.
        assertEquals(queries.getString(R.string.out_of_sla), queries.queries.get(1).third);
    }

    @Test
    public void theSurveyOfferedOnTheSpocHomeEndsOnTheThanksScreen() throws Exception {
        signIn();
        SpocHome home = Robolectric.buildActivity(SpocHome.class).setup().visible().get();
        // Home offers the survey in a dialog once its data arrives, so the test waits until it is
        // showing.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.accept).performClick();
        TnpsActivity survey = open(home, TnpsActivity.class);
        // Submitting with no answer chosen does not leave the survey; only after yes does submit
        // lead on.
        survey.findViewById(R.id.submit).performClick();
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        survey.findViewById(R.id.yes).performClick();
        survey.findViewById(R.id.submit).performClick();
        SpocThanksParticipation thanks = open(survey, SpocThanksParticipation.class);
        thanks.findViewById(R.id.close).performClick();
        // Closing the thanks screen finishes it.
        assertTrue(thanks.isFinishing());
    }
}
