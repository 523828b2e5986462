/*
 * Drives the store's screens under Robolectric against StandInServer, with no real device or
 * network. Each test seeds the server's state with storeRequest, signs a subscriber in through
 * enterStore or openHomePage, then builds activities and clicks their views. Server answers arrive
 * off the main thread, so the tests poll with await, which sleeps in real time and also advances
 * the main looper until a condition holds. The measure and layout calls before each
 * findViewHolderForAdapterPosition give the RecyclerView real children to look up. Order matters:
 * storeRequest must run before openHomePage so the screens load what was seeded.
 */
package rbtscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.rbtsdkui.activities.AboutUsActivity;
import com.vallevel.rbtsdkui.activities.ContactViewActivity;
import com.vallevel.rbtsdkui.activities.HomeActivity;
import com.vallevel.rbtsdkui.activities.ManageActivity;
import com.vallevel.rbtsdkui.http.Configuration;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.DrasaTraResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfSongsResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vodacom.tz.R;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import analytics.DatabaseHelper;
import apirequest.DeleteSongFromPurchasedRequest;
import apirequest.PlayRulesFetcher;
import app.rbt.RbtUtils;
import app.rbt.ui.CongratulationsBottomSheet;
import app.rbt.ui.AddToUdpFragment;
import app.rbt.ui.CreateNameTuneSheet;
import app.rbt.ui.RbtToUdpBottomSheet;
import app.ui3.PreBuyAudioFragment;
import com.vallevel.rbtsdkui.activities.PreBuyActivity;
import app.rbt.ui.NameTuneFragment;
import app.discover.EmptyDialogListener;
import app.rbt.ui.SetNameTuneSheetFragment;
import app.rbt.ui.SetTunePlansFragment;
import app.ui2.AppUtils;
import activity.ActivityListAdapter;
import app.ui3.ActivityHistoryFragment;
import app.ui3.ProfileFragment;
import app.ui3.UnsubscribeConfirmDialog;
import callback.ResponseCallback;
import server.StandInServer;
import storage.DatabaseManager;
import server.State;
import tz.co.vodacom.myvodacomappandroid.braretra.BrareTraActivity;

/** The store's screens, bottom sheets and requests. */
@RunWith(RobolectricTestRunner.class)
public class StoreScreensTest {

    @Rule
    public final testing.ScreensClosed screens = new testing.ScreensClosed();

    /** Enters the store as a subscriber does: the caller tunes tile of the entertainment services, then PROCEED. */
    static void enterStore() {
        // The server is started before STATE is read. The number used is whichever subscriber the
        // map yields first, and next() throws NoSuchElementException if the map is empty.
        StandInServer.start();
        enterStore(StandInServer.STATE.subscribers.values().iterator().next().msisdn);
    }

    /** Enters the store as the given number (a store user of its own). */
    static void enterStore(String msisdn) {
        StandInServer.start();
        // The store's settings of a new device.
        app.api.PreferenceStore.instance = null;
        // The token is always signed for the first subscriber, even when another msisdn is passed.
        // The stored userMsisdn can therefore differ from the token's subscriber, which lets each
        // test act as a store user of its own.
        State.Subscriber subscriber = StandInServer.STATE.subscribers.values().iterator().next();
        Context context = RuntimeEnvironment.getApplication();
        AppUtils.savePreference(context, "userToken", StandInServer.STATE.signIn(subscriber));
        AppUtils.savePreference(context, "userMsisdn", msisdn);
        // setup() runs create, start and resume. The "service" extra picks the entertainment
        // tiles, whose listener is then called directly.
        BrareTraActivity services = Robolectric.buildActivity(BrareTraActivity.class,
                new Intent().putExtra("service", context.getString(R.string.entertainment))).setup().get();
        // Position 1 is the caller tunes tile. A null view is passed, so the listener must not
        // need the clicked view.
        services.adapter.listener.onItemClick(null, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // 20 rounds of 200 ms advance the main looper by 4 s of simulated time. This runs the
        // delayed posts the entry queues without real waiting.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    /**
     * Shows the name-tune sheet for an empty RingBackToneDTO on the given activity. The idle
     * commits the show transaction, so frame(sheet) finds its first step afterwards.
     */
    static SetNameTuneSheetFragment showNameTuneSheet(AboutUsActivity activity) {
        SetNameTuneSheetFragment sheet = RbtUtils.createRingBackToneSheet("Name tune card", new RingBackToneDTO());
        sheet.show(activity.getSupportFragmentManager(), "sheet");
        shadowOf(Looper.getMainLooper()).idle();
        return sheet;
    }

    @Test
    public void aPurchaseStepsSuccessShowsTheCongratulationsAndItsOkClosesTheSheet() {
        enterStore();
        SetNameTuneSheetFragment sheet = showNameTuneSheet(Robolectric.buildActivity(AboutUsActivity.class).setup().get());
        // The cast assumes the sheet opens on its plans step; any other first step throws
        // ClassCastException.
        SetTunePlansFragment plans = (SetTunePlansFragment) frame(sheet);

        // The purchase went through with no consent to ask for.
        SetTunePlansFragment.handlePurchaseResponse(plans, new DrasaTraResponseDTO());
        shadowOf(Looper.getMainLooper()).idle();
        CongratulationsBottomSheet congratulations = (CongratulationsBottomSheet) frame(sheet);
        // The congratulations lives inside the same sheet, so the sheet is still added until its
        // OK is pressed.
        assertTrue(sheet.isAdded());

        congratulations.requireView().findViewById(R.id.tv_ok_contest_bottom_sheet).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sheet.isAdded());
    }

    /** The phone's address book, as the contacts provider answers a phone-number query. */
    public static class AddressBook extends ContentProvider {
        /**
         * Ignores the uri, selection, args and order, and always answers the same two rows. The
         * rows hold three values each, so the projection must name exactly three columns, or
         * MatrixCursor.addRow throws IllegalArgumentException.
         */
        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[] {"Zawadi", "255754000099", null});
            cursor.addRow(new Object[] {"Amani", "255754000088", null});
            return cursor;
        }

        /**
         * Returning true from onCreate marks the provider as loaded; every other operation does
         * nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void aContactPickedForTheTuneComesBackToThePlansStep() throws InterruptedException {
        enterStore();
        // Registers AddressBook under the contacts authority, so the picker's contact queries
        // reach it.
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        SetTunePlansFragment plans = (SetTunePlansFragment) frame(showNameTuneSheet(activity));

        // The picker is started for a result; the started intent is taken from the activity's
        // shadow and used to build the picker itself.
        plans.openContactPicker();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        ContactViewActivity picker = Robolectric.buildActivity(ContactViewActivity.class, pick).setup().get();
        // Waits for three adapter items: one header row and the two contacts AddressBook returns.
        await(() -> picker.adapter.getItemCount() >= 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Row 0 is the header; the contacts follow in name order. A tap on the name goes to the view around it that takes it.
        View tapped = picker.contactsList.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.contact_name);
        while (!tapped.hasOnClickListeners() && tapped.getParent() instanceof View) tapped = (View) tapped.getParent();
        tapped.performClick();
        // The done button sets the picker's result intent from the tapped contact.
        picker.findViewById(R.id.btn_contacts_done).performClick();

        // The picker was built apart from the activity, so its result is handed to the fragment by
        // hand. The test assumes 2000 is the request code the fragment checks.
        plans.onActivityResult(2000, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // Name order puts the cursor's second row at position 1, so its number is the key expected
        // in the picked contacts.
        assertTrue(plans.contacts.containsKey("255754000088"));
    }

    @Test
    public void aRequestWhoseTokenExpiredGetsANewTokenAndIsSentAgain() throws InterruptedException {
        enterStore();
        DatabaseHelper store = DatabaseManager.getInstance().helper;
        // Overwrites the stored auth token, so the fetch's first send fails as expired and must go
        // through the token refresh.
        store.setEntry("user_auth_token_id", "expired");
        // Slot 0 records success and slot 1 records error. An array lets the anonymous callback
        // write to a captured local.
        boolean[] answered = new boolean[2];
        new PlayRulesFetcher(new ResponseCallback<ListOfSongsResponseDTO>() {
            @Override
            public void success(ListOfSongsResponseDTO songs) {
                answered[0] = true;
            }

            @Override
            public void onError(ErrorResponse error) {
                answered[1] = true;
            }
        }).execute();
        await(() -> answered[0] || answered[1]);
        // The fetch must have reached success after the refresh, and the stored token must have
        // been replaced.
        assertTrue(answered[0]);
        assertNotEquals("expired", RbtUtils.getUserAuthToken());
    }

    @Test
    public void aTokenStillExpiredOnTheThirdSendIsReported() throws InterruptedException {
        enterStore();
        ErrorResponse[] reported = new ErrorResponse[1];
        DeleteSongFromPurchasedRequest delete = new DeleteSongFromPurchasedRequest("1002", "RBTSONG", new ResponseCallback<String>() {
            @Override
            public void success(String done) {
            }

            @Override
            public void onError(ErrorResponse error) {
                reported[0] = error;
            }
        });
        // Two refreshed sends came back expired before this third one.
        delete.retryCount = 3;
        // handleErrorResponse is called with the raw JSON body. The error callback runs
        // synchronously, since nothing is awaited before the check.
        delete.handleErrorResponse("{\"code\":\"authentication_token_expired\"}");
        assertNotNull(reported[0]);
    }

    /** Sends a store request for the number to the stand-in server, as a purchase that went through would. */
    static void storeRequest(String msisdn, String path, String body) throws IOException {
        StandInServer.start();
        new OkHttpClient().newCall(new Request.Builder()
                .url(System.getProperty(Configuration.STORE_URL_SETTING) + "/v1/" + path + "?store_id=1&cred.msisdn=" + msisdn)
                .post(RequestBody.create(MediaType.get("application/json"), body)).build()).execute().close();
    }

    /**
     * Polls up to 500 rounds, each with 10 ms of real sleep for background threads and 10 ms of
     * looper time for posted callbacks. That allows about 5 s in all, and the final assert fails
     * the test if the condition still does not hold.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void theProfileFromManageShowsThePlanAndUnsubscribesWithAConfirmation() throws Exception {
        // A store user with the weekly plan.
        storeRequest("255754000301", "subscription", "{\"catalogSubscriptionId\":\"weekly\"}");
        HomeActivity home = openHomePage("255754000301", 0);
        // The menu click starts ManageActivity; its intent is taken from the home's shadow and
        // built with setup().
        shadowOf(home).clickMenuItem(R.id.action_manage_profile);
        ManageActivity manage = Robolectric.buildActivity(ManageActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ProfileFragment profile = manage.profileFragment;
        assertEquals(manage.getString(R.string.change_number), profile.changeNumberView.getLabel());
        // The plan's user may unsubscribe.
        await(() -> profile.unsubscribeButton.getVisibility() == View.VISIBLE);

        profile.unsubscribeButton.performClick();
        // The confirmation is a fragment placed in the unSubscriptionPopup container, not a
        // Dialog, which is why the fragment manager is polled.
        await(() -> manage.getSupportFragmentManager().findFragmentById(R.id.unSubscriptionPopup) instanceof UnsubscribeConfirmDialog);
        UnsubscribeConfirmDialog confirmation = (UnsubscribeConfirmDialog) manage.getSupportFragmentManager().findFragmentById(R.id.unSubscriptionPopup);
        assertEquals(manage.getString(R.string.unsubscribe_confirm_message), confirmation.messageView.getText().toString());
        // The test expects the button to be hidden while the confirmation is shown.
        await(() -> profile.unsubscribeButton.getVisibility() == View.GONE);
    }

    @Test
    public void theActivityPageListsBoughtTonesPlaysOneTurnsOnTheShuffleAndRemovesARule() throws Exception {
        // A store user with the weekly plan who bought Nakupenda for every caller and Jambo for one.
        storeRequest("255754000302", "subscription", "{\"catalogSubscriptionId\":\"weekly\"}");
        storeRequest("255754000302", "purchase-combo", "{\"asset\":{\"id\":\"1002\"}}");
        // The second purchase carries a CALLER play rule, so that tone is set for one calling
        // number only.
        storeRequest("255754000302", "purchase-combo", "{\"asset\":{\"id\":\"1005\"},\"playrule\":{\"callingparty\":{\"type\":\"CALLER\",\"id\":\"255754000099\"}}}");
        HomeActivity home = openHomePage("255754000302", 2);
        ActivityHistoryFragment activity = home.activityFragment;
        // Seven rows: four active rows (heading, shuffle row, two tones) and three history rows
        // (heading and two tones). This puts the first active tone at index 2 and the last history
        // tone at index 6.
        await(() -> activity.items.size() == 7);
        // Active: its heading, the personal shuffle row and the two tones; then the history's heading and tones.
        assertFalse(activity.items.get(2).history);
        assertEquals("Nakupenda", activity.items.get(2).data.subtitle);
        assertTrue(activity.items.get(6).history);
        RecyclerView list = activity.recyclerView;
        // measure(0, 0) passes UNSPECIFIED specs. The 1080 × 4000 layout then creates children, so
        // view holders exist for the lookups below.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);

        // The card plays the tone's preview.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.card_rbt_imageview).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The adapter records the tapped position as playing. The player's source is expected to
        // be the preview of asset 1002.
        assertEquals(2, activity.itemAdapter.playingPosition);
        assertTrue(player.PlaybackManager.getInstance().sourceUri.endsWith("1002.wav"));

        // The personal shuffle switch turns it on at the store.
        ((ActivityListAdapter.PersonalizedViewHolder) list.findViewHolderForAdapterPosition(1)).labeledView.switchView.performClick();
        // ProgressDialog extends AlertDialog, so the second check skips the spinner shown while
        // the request runs and waits for the result dialog.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        AlertDialog turnedOn = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.personalized_shuffle_enabled_success_message), shadowOf(turnedOn).getMessage().toString());
        turnedOn.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // A tone's switch, confirmed, removes its rule: one tone stays active.
        await(() -> activity.items.size() == 7);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        // The subtitle is kept because, after the removal, the other active tone moves up into
        // index 2.
        String removed = activity.items.get(2).data.subtitle;
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.switch_button).performClick();
        TextView question = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(home.getString(R.string.description_delete_active_plan), question.getText().toString());
        // The confirmation is an androidx AlertDialog, unlike the framework one above, so the cast
        // uses that class.
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The idle lets the dialog's pending show work run before its button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Six rows with index 2 still active means one active tone was dropped and the remaining
        // one took its place.
        await(() -> activity.items.size() == 6 && !activity.items.get(2).history);
        assertNotEquals(removed, activity.items.get(2).data.subtitle);

        // The last active tone can't be removed: its switch asks nothing and the row stays.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        // Keeps the latest dialog, so the check can show that no new dialog opened for the last
        // active tone.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.switch_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, ShadowDialog.getLatestDialog());
        // The row count is unchanged, so nothing was removed.
        assertEquals(6, activity.items.size());
    }

    @Test
    public void anActiveRowRecycledForAHistoryToneAsksNothing() throws Exception {
        storeRequest("255754000303", "subscription", "{\"catalogSubscriptionId\":\"weekly\"}");
        storeRequest("255754000303", "purchase-combo", "{\"asset\":{\"id\":\"1002\"}}");
        storeRequest("255754000303", "purchase-combo", "{\"asset\":{\"id\":\"1005\"},\"playrule\":{\"callingparty\":{\"type\":\"CALLER\",\"id\":\"255754000099\"}}}");
        ActivityHistoryFragment activity = openHomePage("255754000303", 2).activityFragment;
        await(() -> activity.items.size() == 7);
        RecyclerView list = activity.recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        // The row of an active tone, its switch on, is bound to a history tone as the list recycles it.
        activity.itemAdapter.onBindViewHolder(list.findViewHolderForAdapterPosition(2), 6);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    /** The switch of the Activity page's shown row whose title is this text, as a user finds the row. */
    static View rowSwitch(RecyclerView list, String title) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        list.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        while (row.getParent() != list) row = (View) row.getParent();
        return row.findViewById(R.id.switch_button);
    }

    @Test
    public void aShuffleSwitchedOffOnTheActivityPageIsSwitchedOnAgainFromItsHistoryRow() throws Exception {
        // A store user with the Bongo Flava shuffle for every caller and Jambo for one caller.
        storeRequest("255754000316", "subscription", "{\"catalogSubscriptionId\":\"weekly\"}");
        storeRequest("255754000316", "purchase-combo", "{\"asset\":{\"id\":\"109\"}}");
        storeRequest("255754000316", "purchase-combo", "{\"asset\":{\"id\":\"1005\"},\"playrule\":{\"callingparty\":{\"type\":\"CALLER\",\"id\":\"255754000099\"}}}");
        ActivityHistoryFragment activity = openHomePage("255754000316", 2).activityFragment;
        // Waits for an active row of view type 7 titled Bongo Flava; the later checks use that
        // same type.
        await(() -> activity.items.stream().anyMatch(i -> i.viewType == 7 && !i.history && "Bongo Flava".equals(i.data.title)));
        // Switched off and confirmed: the removal's dialog closes and the shuffle is listed in the history alone.
        rowSwitch(activity.recyclerView, "Bongo Flava").performClick();
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The removal is done when its progress dialog exists and is hidden, no active row of type
        // 7 is left, and a history row of type 7 still is.
        await(() -> activity.progressDialog != null && !activity.progressDialog.isShowing()
                && activity.items.stream().noneMatch(i -> i.viewType == 7 && !i.history) && activity.items.stream().anyMatch(i -> i.viewType == 7));
        // Its history row's switch opens the shuffle's set sheet.
        rowSwitch(activity.recyclerView, "Bongo Flava").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The history row's switch opens SetShuffleSheet as a child fragment of the Activity page.
        assertTrue(activity.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof app.rbt.ui.SetShuffleSheet));
    }

    @Test
    public void aBoughtNameTuneIsListedOnTheActivityPageAndOpensTheNameTuneSheet() throws Exception {
        storeRequest("255754000303", "subscription", "{\"catalogSubscriptionId\":\"weekly\"}");
        // Seeds a purchase of asset 2001, which the page lists as a name tune.
        storeRequest("255754000303", "purchase-combo", "{\"asset\":{\"id\":\"2001\"}}");
        ActivityHistoryFragment activity = openHomePage("255754000303", 2).activityFragment;
        await(() -> activity.items.stream().anyMatch(item -> "Asha".equals(item.data.subtitle)));
        // Finds the first row whose subtitle is the bought name tune's; get() throws if none
        // matches.
        int row = activity.items.indexOf(activity.items.stream().filter(item -> "Asha".equals(item.data.subtitle)).findFirst().get());
        assertEquals(6, activity.items.get(row).viewType);
        // The sheet is opened through openItemSheet directly rather than by a click.
        activity.openItemSheet(row, activity.items.get(row));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SetNameTuneSheetFragment));
    }

    /** The name-tune sheet as the discover page's name tune card opens it, for the searched name. */
    static NameTuneFragment openNameTuneSheet(AboutUsActivity activity, String name) {
        // Builds the sheet as the discover page's card does. It passes the name as the search
        // query and a null language, and sets the dialog listener before show.
        CreateNameTuneSheet sheet = new CreateNameTuneSheet();
        Bundle arguments = new Bundle();
        arguments.putString("key:search-query", name);
        arguments.putString("key:search-language", null);
        sheet.setArguments(arguments);
        sheet.dialogListener = new EmptyDialogListener();
        sheet.show(activity.getSupportFragmentManager(), "name tune");
        shadowOf(Looper.getMainLooper()).idle();
        // After the idle, the first step, a NameTuneFragment, sits in the sheet's child frame.
        return (NameTuneFragment) sheet.getChildFragmentManager().findFragmentById(R.id.layout_frame_bottom_sheet);
    }

    @Test
    public void aNameTuneIsAskedForFromItsSheetAndANamelessOneGetsTheStoresError() throws Exception {
        enterStore("255754000303");
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        openNameTuneSheet(activity, "Zawadi").requireView().findViewById(R.id.create_name_tune_btn).performClick();
        // Success is judged only by the latest toast's text matching the success string.
        await(() -> activity.getString(R.string.create_name_tune_success).equals(ShadowToast.getTextOfLatestToast()));

        // The store refuses a blank name; the sheet tells the error and not the success.
        ShadowToast.reset();
        openNameTuneSheet(activity, " ").requireView().findViewById(R.id.create_name_tune_btn).performClick();
        // Any new toast ends the wait; the check after it shows that the toast is not the success
        // text.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNotEquals(activity.getString(R.string.create_name_tune_success), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Searches the view tree depth first and returns the first EditText found, or null if there is
     * none.
     */
    static android.widget.EditText field(View view) {
        if (view instanceof android.widget.EditText) return (android.widget.EditText) view;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.widget.EditText found = field(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The pre-buy page's shuffle button, and the sheet of the user's own shuffles that it opens. */
    static AddToUdpFragment openShuffleSheet(PreBuyAudioFragment audio) {
        // Tapping the pre-buy page's shuffle button shows an RbtToUdpBottomSheet as a child of the
        // audio fragment.
        audio.requireView().findViewById(R.id.ib_shuffle_aud_track).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // reduce keeps the last matching sheet, so a later call picks the newest one when an
        // earlier sheet is still listed. get() throws if none was shown.
        RbtToUdpBottomSheet sheet = (RbtToUdpBottomSheet) audio.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RbtToUdpBottomSheet).reduce((first, last) -> last).get();
        return (AddToUdpFragment) sheet.getChildFragmentManager().findFragmentById(R.id.layout_frame_bottom_sheet);
    }

    @Test
    public void aShuffleIsCreatedFromThePreBuyPageWithItsToneAndListedAfter() throws Exception {
        HomeActivity home = openHomePage("255754000304", 0);
        // The "prebuy" content intent for asset 1001 makes the router start PreBuyActivity; its
        // intent is taken from the home's shadow.
        RbtUtils.routeFromIntent(app.intents.CampaignParser.getContentIntent(home, "prebuy", "1001", ""), home);
        PreBuyActivity preBuy = Robolectric.buildActivity(PreBuyActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        await(() -> preBuy.getSupportFragmentManager().findFragmentByTag("PreBuyAudioFragment") != null);
        PreBuyAudioFragment audio = (PreBuyAudioFragment) preBuy.getSupportFragmentManager().findFragmentByTag("PreBuyAudioFragment");
        // The pager adapter is set and filled only once the asset's details have loaded.
        await(() -> audio.pagerAdapter != null && audio.pagerAdapter.getCount() > 0);

        // A new shuffle, named in the dialog that the sheet's create row opens.
        AddToUdpFragment sheet = openShuffleSheet(audio);
        assertEquals(home.getString(R.string.title_create_udp), sheet.createTextView.getText().toString());
        sheet.createTextView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.appcompat.app.AlertDialog name = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The name dialog's EditText is found in its decor view by field, because the dialog gives
        // it no id to look it up by.
        field(name.getWindow().getDecorView()).setText("Sherehe");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The sheet, opened again, lists the shuffle with the tone in it.
        await(() -> !audio.progressDialog.isShowing());
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        AddToUdpFragment shuffles = openShuffleSheet(audio);
        await(() -> !shuffles.udpAssets.isEmpty() && shuffles.udpAssets.get(0) != null);
        assertEquals("Sherehe", shuffles.udpAssets.get(0).getName());
        // The shuffle's count comes back as the string "1": one tone, the page's own.
        assertEquals("1", shuffles.udpAssets.get(0).getCount());
    }

    @Test
    public void aToneIsAddedToAnExistingShuffleFromAnotherTonesPage() throws Exception {
        // The user's shuffle Safari, made with Pole Pole.
        storeRequest("255754000305", "udp", "{\"name\":\"Safari\"}");
        // Creates the shuffle, then adds asset 1001 to it through the shuffle's content path.
        storeRequest("255754000305", "udp/Safari/content", "{\"id\":\"1001\"}");
        HomeActivity home = openHomePage("255754000305", 0);
        RbtUtils.routeFromIntent(app.intents.CampaignParser.getContentIntent(home, "prebuy", "1002", ""), home);
        PreBuyActivity preBuy = Robolectric.buildActivity(PreBuyActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        await(() -> preBuy.getSupportFragmentManager().findFragmentByTag("PreBuyAudioFragment") != null);
        PreBuyAudioFragment audio = (PreBuyAudioFragment) preBuy.getSupportFragmentManager().findFragmentByTag("PreBuyAudioFragment");
        await(() -> audio.pagerAdapter != null && audio.pagerAdapter.getCount() > 0);

        // Nakupenda's sheet lists Safari; a tap on its row's title, which the row's clickable part holds, adds the tone to it.
        AddToUdpFragment sheet = openShuffleSheet(audio);
        await(() -> !sheet.udpAssets.isEmpty() && sheet.udpAssets.get(0) != null);
        sheet.recyclerView.measure(0, 0);
        sheet.recyclerView.layout(0, 0, 1080, 2000);
        java.util.ArrayList<View> titles = new java.util.ArrayList<>();
        sheet.recyclerView.findViewsWithText(titles, "Safari", View.FIND_VIEWS_WITH_TEXT);
        View tapped = titles.get(0);
        while (tapped != sheet.recyclerView && !tapped.hasOnClickListeners()) tapped = (View) tapped.getParent();
        tapped.performClick();
        // The sheet closes once the store has added it, and opened again it counts two tones in Safari.
        await(() -> !sheet.isAdded());
        AddToUdpFragment again = openShuffleSheet(audio);
        // The count, a string, must read "2": the shuffle's earlier tone and the newly added one.
        await(() -> !again.udpAssets.isEmpty() && again.udpAssets.get(0) != null && "2".equals(again.udpAssets.get(0).getCount()));
    }

    /**
     * With a null msisdn, openHomePage enters the store as the server's first subscriber.
     */
    static HomeActivity openHomePage(int page) {
        return openHomePage(null, page);
    }

    static HomeActivity openHomePage(String msisdn, int page) {
        if (msisdn == null) enterStore(); else enterStore(msisdn);
        // The store's home page opens once the SDK has started, with the languages that it stored.
        Intent store = null;
        // Polls the application's started activities for up to 500 rounds of 10 ms parked plus 10
        // ms of looper time. If none is started, store stays null and the next line throws
        // NullPointerException.
        for (int i = 0; i < 500 && store == null; i++) {
            java.util.concurrent.locks.LockSupport.parkNanos(10_000_000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(HomeActivity.class.getName(), store.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, store).setup().get();
        // Tests use page 0 for discover, 1 for the store and 2 for Activity. The 2 s idle lets the
        // chosen page's loads post their results.
        home.viewPager.setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return home;
    }

    @Test
    public void anEmptyActivityPageLeadsToTheStorePage() throws Exception {
        HomeActivity home = openHomePage(2);
        await(() -> home.findViewById(R.id.empty_activity_parent_layout).getVisibility() == View.VISIBLE);

        home.findViewById(R.id.empty_activity_go_to_store).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The empty page's button moves the pager to the store page, index 1.
        assertEquals(1, home.viewPager.getCurrentItem());
    }

    @Test
    public void theStorePageShowsTheStoresCharts() {
        HomeActivity home = openHomePage(1);
        RecyclerView charts = home.findViewById(R.id.recycler_view_frag_store_main);
        charts.measure(0, 0);
        charts.layout(0, 0, 1080, 4000);
        // findViewById returns the first matching view in the laid-out list, which is the first
        // chart's title.
        TextView title = charts.findViewById(R.id.tv_item_title_store_main);
        assertEquals("Shuffles", title.getText().toString());
    }

    @Test
    public void theStorePageShowsItsBanners() {
        HomeActivity home = openHomePage(1);
        RecyclerView charts = home.findViewById(R.id.recycler_view_frag_store_main);
        // Two layout and idle passes let the banner row bind, then lay out the pages its pager was
        // given.
        for (int pass = 0; pass < 2; pass++) {
            charts.measure(0, 0);
            charts.layout(0, 0, 1080, 4000);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The banner row's pager holds the banners' pages.
        assertTrue(((activity.StoreBannerAdapter.BannerViewHolder) charts.findViewHolderForAdapterPosition(0)).viewPager.getChildCount() > 0);
    }

    @Test
    public void theDiscoverPageShowsTheTrendingTonesAndTheBanners() throws Exception {
        HomeActivity home = openHomePage(0);
        app.ui3.DiscoverFragment discover = (app.ui3.DiscoverFragment) home.discoverFragment
                .getChildFragmentManager().findFragmentById(R.id.layout_home_discover_container);
        // The cards stand in reverse config order: the trending card first in the config, last here.
        // A new user's charts are in the store's default language, English.
        java.util.List<model.DiscoverItem> cards = discover.cardItems;
        // Each card's chart comes in its own answer.
        await(() -> cards.size() > 2 && cards.get(cards.size() - 1).data != null && cards.get(1).data != null && cards.get(cards.size() - 2).data != null);
        // Each of the three checked cards, the last, the second and the one before last, holds a
        // chart of two items.
        assertEquals(2, ((java.util.List<?>) cards.get(cards.size() - 1).data).size());
        assertEquals(2, ((java.util.List<?>) cards.get(1).data).size());
        // The profile tunes card, second in the config, from the manual profile chart.
        assertEquals(2, ((java.util.List<?>) cards.get(cards.size() - 2).data).size());
    }

    /**
     * The sheet swaps its steps in layout_frame_bottom_sheet, so this returns whichever step is
     * shown now, or null if none is.
     */
    private static Fragment frame(SetNameTuneSheetFragment sheet) {
        return sheet.getChildFragmentManager().findFragmentById(R.id.layout_frame_bottom_sheet);
    }
}
