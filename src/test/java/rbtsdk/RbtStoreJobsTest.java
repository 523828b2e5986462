package rbtsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.rbtsdkui.activities.HomeActivity;
import com.vallevel.rbtsdkui.activities.ManageActivity;
import com.vallevel.rbtsdkui.activities.MyAccountActivity;
import com.vallevel.rbtsdkui.activities.RBTSDKSearchActivity;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.function.BooleanSupplier;

import app.ui2.AppUtils;
import server.StandInServer;
import tz.co.vodacom.myvodacomappandroid.braretra.BrareTraActivity;

/** The ringback-tone store's jobs, reached from the digital services' entertainment tiles. */
@RunWith(RobolectricTestRunner.class)
public class RbtStoreJobsTest {

    @Rule
    public final testing.ScreensClosed screens = new testing.ScreensClosed();

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Opens the store as a user does: the Caller Tunes tile, PROCEED, and the store's home. */
    static HomeActivity openStore() throws InterruptedException {
        // A subscriber of these tests alone, as the server's state is shared with other classes.
        return openStore("255754000070");
    }

    static HomeActivity openStore(String msisdn) throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        // The store's settings of this device.
        app.api.PreferenceStore.instance = null;
        AppUtils.savePreference(context, "userMsisdn", msisdn);
        Intent intent = new Intent(context, BrareTraActivity.class).putExtra("service", context.getString(com.vodacom.tz.R.string.entertainment));
        BrareTraActivity services = Robolectric.buildActivity(BrareTraActivity.class, intent).setup().get();
        RecyclerView list = services.findViewById(com.vodacom.tz.R.id.list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(HomeActivity.class, next).setup().get();
    }

    @Test
    public void storeOpensOnItsHomePager() throws Exception {
        HomeActivity home = openStore();
        // The store's build shows its pages as top tabs: discover, store and activity.
        assertEquals(3, home.viewPager.getAdapter().getCount());
        assertEquals(home.getString(com.vodacom.tz.R.string.store), home.viewPager.getAdapter().getPageTitle(1));
        assertTrue(!app.rbt.RbtUtils.getUserAuthToken().isEmpty());
        // The bottom bar, which only the bottom-bar build wires, stays hidden.
        assertTrue(home.findViewById(com.vodacom.tz.R.id.home_tab_layout).isShown());
        assertTrue(!home.findViewById(com.vodacom.tz.R.id.bottom_nav_view_main).isShown());
    }

    /** The opened activity that the app asked for last, built and started as the system would. */
    static <T extends android.app.Activity> T next(android.app.Activity from, Class<T> type) throws InterruptedException {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    @Test
    public void myAccountListsTheStorePlansFromManageAndActivatesThePickedOne() throws Exception {
        // A subscriber of its own, as activating a plan subscribes it.
        HomeActivity home = openStore("255754000077");
        shadowOf(home).clickMenuItem(com.vodacom.tz.R.id.action_manage_profile);
        ManageActivity manage = next(home, ManageActivity.class);
        manage.findViewById(com.vodacom.tz.R.id.labeled_my_account).performClick();
        MyAccountActivity account = next(manage, MyAccountActivity.class);
        await(() -> account.planLayout.planOptions.getChildCount() > 0);
        // The store's plans, for a user who has none yet.
        assertEquals(2, account.planLayout.planOptions.getChildCount());
        assertEquals("NEW_USER", app.rbt.RbtUtils.getUserSubscription().getStatus());
        ((android.widget.RadioButton) account.planLayout.planOptions.getChildAt(0)).setChecked(true);
        account.findViewById(com.vodacom.tz.R.id.tv_recommended_activate).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof popups.ProgressDialogs);
        // The plan's charge is confirmed, and the store activates the plan and closes the screen.
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(account::isFinishing);
        assertEquals("weekly", account.pricingSubscription.getCatalog_subscription_id());
        // Now subscribed, Manage offers to unsubscribe; the store cancels the plan and confirms it.
        shadowOf(home).clickMenuItem(com.vodacom.tz.R.id.action_manage_profile);
        ManageActivity again = next(home, ManageActivity.class);
        await(() -> again.findViewById(com.vodacom.tz.R.id.btn_unsubscribe).isShown());
        again.findViewById(com.vodacom.tz.R.id.btn_unsubscribe).performClick();
        await(() -> shows(again, again.getString(com.vodacom.tz.R.string.unsubscribe_confirm_message)));
    }

    @Test
    public void activateWithNoPlanPickedLeavesMyAccountFree() throws Exception {
        HomeActivity home = openStore();
        shadowOf(home).clickMenuItem(com.vodacom.tz.R.id.action_manage_profile);
        ManageActivity manage = next(home, ManageActivity.class);
        manage.findViewById(com.vodacom.tz.R.id.labeled_my_account).performClick();
        MyAccountActivity account = next(manage, MyAccountActivity.class);
        await(() -> account.planLayout.planOptions.getChildCount() > 0);
        account.findViewById(com.vodacom.tz.R.id.tv_recommended_activate).performClick();
        ShadowLooper.idleMainLooper();
        // Nothing is sent, so no spinner that can't be cancelled stays over the screen.
        assertTrue(account.progressDialog == null || !account.progressDialog.isShowing());
    }

    /** Whether the screen shows a text view with this text. */
    static boolean shows(android.app.Activity activity, String text) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        return found.stream().anyMatch(android.view.View::isShown);
    }

    @Test
    public void manageOpensTheStoresFaqAndTermsPages() throws Exception {
        HomeActivity home = openStore();
        shadowOf(home).clickMenuItem(com.vodacom.tz.R.id.action_manage_profile);
        ManageActivity manage = next(home, ManageActivity.class);
        manage.findViewById(com.vodacom.tz.R.id.labeled_help_faq).performClick();
        com.vallevel.rbtsdkui.activities.WebViewActivity faq = next(manage, com.vallevel.rbtsdkui.activities.WebViewActivity.class);
        android.webkit.WebView faqPage = faq.findViewById(com.vodacom.tz.R.id.webView);
        await(() -> shadowOf(faqPage).getLastLoadedUrl() != null);
        assertTrue(shadowOf(faqPage).getLastLoadedUrl().endsWith("rbt/faq/en"));
        manage.findViewById(com.vodacom.tz.R.id.labeled_terms_condition).performClick();
        com.vallevel.rbtsdkui.activities.WebViewActivity terms = next(manage, com.vallevel.rbtsdkui.activities.WebViewActivity.class);
        android.webkit.WebView termsPage = terms.findViewById(com.vodacom.tz.R.id.webView);
        await(() -> shadowOf(termsPage).getLastLoadedUrl() != null);
        assertTrue(shadowOf(termsPage).getLastLoadedUrl().endsWith("rbt/terms"));
    }

    @Test
    public void feedbackIsCheckedThenSent() throws Exception {
        openStore("255754000078");
        com.vallevel.rbtsdkui.activities.FeedbackActivity feedback = Robolectric.buildActivity(com.vallevel.rbtsdkui.activities.FeedbackActivity.class).setup().get();
        feedback.nameInput.setText("Amina");
        feedback.numberInput.setText("07540");
        feedback.emailInput.setText("amina@example.com");
        feedback.messageInput.setText("More taarab tunes, please");
        feedback.submitButton.performClick();
        // A number of fewer than ten digits is refused before anything is sent.
        String refused = java.text.MessageFormat.format(feedback.getString(com.vodacom.tz.R.string.mobile_no_validationText), 10);
        await(() -> shows(feedback, refused));
        // The user mends the number once the message has gone (the next one waits for it, and the screen closes 3 s after the answer).
        await(() -> !shows(feedback, refused));
        feedback.numberInput.setText("0754000078");
        feedback.submitButton.performClick();
        await(() -> shows(feedback, feedback.getString(com.vodacom.tz.R.string.feedback_success)));
    }

    @Test
    public void aStoreErrorShowsTheTextOfItsKind() {
        Context context = RuntimeEnvironment.getApplication();
        com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse offline = new apirequest.BaseApiRequest().buildError(new java.io.IOException());
        offline.setApiKey(com.vallevel.rbtsdkui.http.api_action.errormodule.ApiKey.GET_PLAYRULE_API);
        assertEquals(context.getString(com.vodacom.tz.R.string.error_handler_mobile_network), app.rbt.RbtUtils.getErrorMessage(context, offline));
        com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse failed = new apirequest.BaseApiRequest().buildError(new IllegalStateException());
        failed.setApiKey(com.vallevel.rbtsdkui.http.api_action.errormodule.ApiKey.DELETE_SONG_API);
        assertEquals(context.getString(com.vodacom.tz.R.string.app_error_general_desc), app.rbt.RbtUtils.getErrorMessage(context, failed));
        failed.setApiKey(com.vallevel.rbtsdkui.http.api_action.errormodule.ApiKey.SEND_FEEDBACK_API);
        assertEquals(context.getString(com.vodacom.tz.R.string.feedback_error), app.rbt.RbtUtils.getErrorMessage(context, failed));
    }

    @Test
    public void musicLanguagesPickedFromTheStoreMenuAreTheChartLanguages() throws Exception {
        HomeActivity home = openStore();
        shadowOf(home).clickMenuItem(com.vodacom.tz.R.id.action_music_language);
        com.vallevel.rbtsdkui.activities.MusicLanguageActivity languages = next(home, com.vallevel.rbtsdkui.activities.MusicLanguageActivity.class);
        assertEquals(2, languages.labelViews.size());
        languages.labelViews.get("sw").switchView.performClick();
        languages.labelViews.get("en").switchView.performClick();
        shadowOf(languages).clickMenuItem(com.vodacom.tz.R.id.action_done);
        try {
            // The store starts again, its charts asked in Swahili alone: the trending card lists the Swahili tones.
            Intent again = shadowOf(languages).getNextStartedActivity();
            assertEquals(HomeActivity.class.getName(), again.getComponent().getClassName());
            HomeActivity store = Robolectric.buildActivity(HomeActivity.class, again).setup().get();
            // The cards stop turning: their wall-clock timer would run on into later tests.
            discoverCard(store, app.discover.TrendingCardHolder.class).cancelAutoScroll();
            app.ui3.DiscoverFragment discover = store.discoverFragment.trendingFragment;
            java.util.List<model.DiscoverItem> cards = discover.cardItems;
            await(() -> cards.get(cards.size() - 1).data instanceof java.util.List);
            java.util.List<String> names = new java.util.ArrayList<>();
            for (Object tone : (java.util.List<?>) cards.get(cards.size() - 1).data) {
                names.add(((com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO) tone).getName());
            }
            assertEquals(java.util.Arrays.asList("Pole Pole", "Nakupenda"), names);
        } finally {
            // The picked languages are the device's: later tests start with none.
            app.api.PreferenceStore.getInstance(home).setLanguages(java.util.Collections.emptyList());
        }
    }

    @Test
    public void aStoreChartsSeeAllListsItsShuffles() throws Exception {
        HomeActivity home = openStore();
        home.viewPager.setCurrentItem(1);
        RecyclerView charts = home.findViewById(com.vodacom.tz.R.id.recycler_view_frag_store_main);
        await(() -> charts.findViewById(com.vodacom.tz.R.id.btn_item_see_all_store_main) != null);
        charts.findViewById(com.vodacom.tz.R.id.btn_item_see_all_store_main).performClick();
        com.vallevel.rbtsdkui.activities.StoreContentActivity content = next(home, com.vallevel.rbtsdkui.activities.StoreContentActivity.class);
        // The first chart of the store page lists its shuffles from the store, with no retry shown.
        await(() -> tracks(content).equals(java.util.Arrays.asList("Bongo Flava", "Mapenzi", "Asubuhi")));
        assertTrue(!content.findViewById(com.vodacom.tz.R.id.btn_retry_loading).isShown());
        // The screen is titled with the chart's name.
        assertTrue(shows(content, "Shuffles"));
        // Opened without a chart, it has nothing to show and closes.
        assertTrue(Robolectric.buildActivity(com.vallevel.rbtsdkui.activities.StoreContentActivity.class).setup().get().isFinishing());
    }

    /** The track names that the shown rows of a see-all list show, in order. */
    static java.util.List<String> tracks(android.app.Activity activity) {
        java.util.List<String> names = new java.util.ArrayList<>();
        RecyclerView rows = activity.findViewById(com.vodacom.tz.R.id.recycler_view_frag_store_main);
        for (int i = 0; rows != null && rows.isShown() && i < rows.getChildCount(); i++) {
            android.widget.TextView track = rows.getChildAt(i).findViewById(com.vodacom.tz.R.id.tv_track_store_item_child);
            if (track != null && track.isShown()) names.add(track.getText().toString());
        }
        return names;
    }

    /** Taps the shown text as a user does: the clickable view that holds it gets the click. */
    static void tap(android.app.Activity activity, String text) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        for (android.view.View view = found.stream().filter(android.view.View::isShown).findFirst().get(); view != null;
                view = view.getParent() instanceof android.view.View ? (android.view.View) view.getParent() : null) {
            if (view.hasOnClickListeners()) {
                view.performClick();
                return;
            }
        }
    }

    @Test
    public void aSearchTagsSeeAllListsItsTones() throws Exception {
        HomeActivity home = openStore();
        shadowOf(home).clickMenuItem(com.vodacom.tz.R.id.action_search);
        RBTSDKSearchActivity search = next(home, RBTSDKSearchActivity.class);
        await(() -> search.resultsFragment.chipGroup.getChildCount() > 0);
        tap(search, "Name tunes");
        com.vallevel.rbtsdkui.activities.SearchSeeAllActivity all = next(search, com.vallevel.rbtsdkui.activities.SearchSeeAllActivity.class);
        // In the store's default language, English.
        await(() -> tracks(all).equals(java.util.Arrays.asList("John")));
    }

    @Test
    public void searchShowsTagsThenSuggestionsAndATappedResultOpensItsPreBuyPage() throws Exception {
        HomeActivity home = openStore();
        shadowOf(home).clickMenuItem(com.vodacom.tz.R.id.action_search);
        RBTSDKSearchActivity search = next(home, RBTSDKSearchActivity.class);
        await(() -> search.resultsFragment.chipGroup.getChildCount() > 0);
        search.getSearchEditText().setText("pol");
        await(() -> search.suggestionsFragment.items != null && !search.suggestionsFragment.items.isEmpty());
        // Three characters or more ask the catalog: "Pole Pole" matches.
        assertEquals("Pole Pole", search.suggestionsFragment.items.get(0).getItems().get(0).getName());
        // A tapped result opens its pre-buy page.
        await(() -> shows(search, "Ali Kiba"));
        tap(search, "Ali Kiba");
        com.vallevel.rbtsdkui.activities.PreBuyActivity preBuy = next(search, com.vallevel.rbtsdkui.activities.PreBuyActivity.class);
        await(() -> shows(preBuy, "Pole Pole"));
    }

    @Test
    public void aShuffleLinkListsTheShuffles() throws Exception {
        HomeActivity home = openStore();
        app.rbt.RbtUtils.routeFromIntent(app.intents.CampaignParser.getDeepLinkIntent(home, "content?type=chart&sub_type=shuffle"), home);
        com.vallevel.rbtsdkui.activities.DynamicShuffleChartActivity shuffles = next(home, com.vallevel.rbtsdkui.activities.DynamicShuffleChartActivity.class);
        await(() -> !shuffles.items.isEmpty());
        // The first dynamic shuffle chart's three shuffles, one row each with its tones.
        assertEquals(java.util.Arrays.asList("Bongo Flava", "Mapenzi", "Asubuhi"),
                shuffles.items.stream().map(com.vallevel.rbtsdkui.model.SimpleAdapterItem::getTitle).collect(java.util.stream.Collectors.toList()));
        assertEquals(2, shuffles.items.get(0).getItems().size());
    }

    /** Confirms the plan's charge, then consents on the store's gateway page; its answer goes back to the sheet. */
    static void confirmAndConsent(android.app.Activity from, androidx.fragment.app.Fragment sheet) throws InterruptedException {
        await(() -> ShadowDialog.getLatestDialog() instanceof popups.ProgressDialogs);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        com.vallevel.rbtsdkui.activities.CGWebViewActivity consent = next(from, com.vallevel.rbtsdkui.activities.CGWebViewActivity.class);
        String ref = android.net.Uri.parse(consent.getIntent().getStringExtra("third_party_url")).getQueryParameter("ref");
        consent.handleUrl(consent.returnUrl + "?ref=" + ref + "&consent=yes");
        sheet.onActivityResult(0, shadowOf(consent).getResultCode(), shadowOf(consent).getResultIntent());
    }

    @Test
    public void aShuffleOfTheDiscoverStackIsSetThroughItsPlansSheetAndListedOnTheActivityPage() throws Exception {
        HomeActivity home = openStore("255754000086");
        discoverCard(home, app.discover.TrendingCardHolder.class).cancelAutoScroll();
        // The shuffles' chart comes in its own answer; the card is taken once it has come.
        await(() -> home.discoverFragment.trendingFragment.cardItems.stream().anyMatch(item -> item.viewType == 5 && item.data != null));
        app.discover.ShuffleCard card = discoverCard(home, app.discover.ShuffleCard.class);
        await(() -> card.shuffleRecycler.getAdapter() != null && card.shuffleRecycler.getAdapter().getItemCount() == 3);
        card.shuffleRecycler.measure(0, 0);
        card.shuffleRecycler.layout(0, 0, 1080, 2000);
        // A tap on the card's title, which the card's clickable part holds, opens the shuffle's set sheet.
        android.view.View tapped = card.shuffleRecycler.findViewHolderForAdapterPosition(0).itemView.findViewById(com.vodacom.tz.R.id.tv_mood_title_music_shuffle_item_child);
        while (tapped != card.shuffleRecycler && !tapped.hasOnClickListeners()) tapped = (android.view.View) tapped.getParent();
        tapped.performClick();
        ShadowLooper.idleMainLooper();
        app.rbt.ui.SetShuffleSheet sheet = (app.rbt.ui.SetShuffleSheet) card.fragmentManager.getFragments().stream()
                .filter(f -> f instanceof app.rbt.ui.SetShuffleSheet).findFirst().get();
        app.rbt.ui.ShufflePlansSheet plans = (app.rbt.ui.ShufflePlansSheet) sheet.getChildFragmentManager().findFragmentById(com.vodacom.tz.R.id.layout_frame_bottom_sheet);
        // The sheet prices the shuffle from the store's answer for it, then it is set, confirmed and consented to.
        await(() -> plans.setButton.isEnabled() && plans.planView.getChartItemDTO() != null);
        assertEquals("Bongo Flava", plans.planView.getChartItemDTO().getChartName());
        plans.setButton.performClick();
        confirmAndConsent(home, plans);
        await(() -> sheet.getChildFragmentManager().findFragmentById(com.vodacom.tz.R.id.layout_frame_bottom_sheet) instanceof app.rbt.ui.CongratulationsBottomSheet);
        // Back in the store, the activity page lists the shuffle as set for all callers.
        HomeActivity again = openStore("255754000086");
        discoverCard(again, app.discover.TrendingCardHolder.class).cancelAutoScroll();
        again.viewPager.setCurrentItem(2);
        await(() -> again.activityFragment.items.stream().anyMatch(i -> i.viewType == 7 && !i.history && "Bongo Flava".equals(i.data.title)));
    }

    @Test
    public void aProfileTunesLinkOpensTheStoreOnItsLoadedProfileTunesCard() throws Exception {
        HomeActivity home = openStore();
        app.rbt.RbtUtils.routeFromIntent(app.intents.CampaignParser.getDeepLinkIntent(home, "content?type=chart&sub_type=profile_tunes"), home);
        HomeActivity linked = next(home, HomeActivity.class);
        assertEquals(0, linked.viewPager.getCurrentItem());
        app.ui3.DiscoverFragment discover = linked.discoverFragment.trendingFragment;
        model.DiscoverItem card = discover.cardAdapter.items.get(discover.selectedIndex);
        assertEquals(3, card.viewType);
        await(() -> card.data instanceof java.util.List && ((java.util.List<?>) card.data).size() == 2);
    }

    @Test
    public void preBuyPlaysThePreviewAndItsButtonStopsAndStartsIt() throws Exception {
        // The device's player, which plays any stream as one of thirty seconds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        // A subscriber of its own, whose activity page has no rows that could stop the preview.
        HomeActivity home = openStore("255754000084");
        // The discover cards under the page stop turning: their timer runs on the wall clock, which here outruns the
        // looper's, so a turn checked while nothing played could land as the preview plays and stop it.
        discoverCard(home, app.discover.TrendingCardHolder.class).cancelAutoScroll();
        app.rbt.RbtUtils.routeFromIntent(app.intents.CampaignParser.getContentIntent(home, "prebuy", "1002", ""), home);
        com.vallevel.rbtsdkui.activities.PreBuyActivity preBuy = next(home, com.vallevel.rbtsdkui.activities.PreBuyActivity.class);
        await(() -> preBuy.getSupportFragmentManager().findFragmentByTag("PreBuyAudioFragment") != null);
        app.ui3.PreBuyAudioFragment audio = (app.ui3.PreBuyAudioFragment) preBuy.getSupportFragmentManager().findFragmentByTag("PreBuyAudioFragment");
        // The tone's preview plays from the store as the page opens, and the button shows pause.
        await(() -> audio.playButton.isShown() && shadowOf(audio.playButton.getDrawable()).getCreatedFromResId() == com.vodacom.tz.R.drawable.ic_pause_accent_24dp);
        assertTrue(audio.getPlaybackManager().isPlaying());
        assertTrue(audio.getPlaybackManager().sourceUri.endsWith("rbt/preview/1002.wav"));
        audio.playButton.performClick();
        assertTrue(!audio.getPlaybackManager().isPlaying());
        assertEquals(com.vodacom.tz.R.drawable.ic_play_accent_24dp, shadowOf(audio.playButton.getDrawable()).getCreatedFromResId());
        audio.playButton.performClick();
        await(() -> audio.getPlaybackManager().isPlaying());
    }

    @Test
    public void aPreBuyPageListsTheTracksRelatedToItsTone() throws Exception {
        HomeActivity home = openStore();
        // The discover cards stop turning while the page waits on the wall clock for its related tracks.
        discoverCard(home, app.discover.TrendingCardHolder.class).cancelAutoScroll();
        app.rbt.RbtUtils.routeFromIntent(app.intents.CampaignParser.getContentIntent(home, "prebuy", "1001", ""), home);
        com.vallevel.rbtsdkui.activities.PreBuyActivity preBuy = next(home, com.vallevel.rbtsdkui.activities.PreBuyActivity.class);
        await(() -> shows(preBuy, "Pole Pole"));
        // Three seconds on the tone, and its related tracks slide up in the sheet below it, one row each.
        await(() -> preBuy.previewRoot.isShown() && preBuy.previewRoot.findViewById(com.vodacom.tz.R.id.rv_horizontal_simple) != null);
        RecyclerView related = preBuy.previewRoot.findViewById(com.vodacom.tz.R.id.rv_horizontal_simple);
        await(() -> related.isShown() && related.getChildCount() > 0);
    }

    /** The discover page's card of this type, its stack scrolled to it as a user swipes. */
    static <T> T discoverCard(HomeActivity home, Class<T> type) throws InterruptedException {
        RecyclerView cards = home.discoverFragment.trendingFragment.recyclerView;
        for (int position = 0; position < cards.getAdapter().getItemCount(); position++) {
            cards.scrollToPosition(position);
            cards.measure(0, 0);
            cards.layout(0, 0, 1080, 2000);
            Object card = cards.findViewHolderForAdapterPosition(position);
            if (type.isInstance(card)) {
                return type.cast(card);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void theTrendingCardsButtonTurnsToTheStorePage() throws Exception {
        HomeActivity home = openStore("255754000082");
        app.discover.TrendingCardHolder card = discoverCard(home, app.discover.TrendingCardHolder.class);
        card.itemView.findViewById(com.vodacom.tz.R.id.tv_button_next_discover).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, home.viewPager.getCurrentItem());
    }

    @Test
    public void aProfileTuneIsSetInTheLanguageAndForTheTimePicked() throws Exception {
        HomeActivity home = openStore("255754000079");
        // The card is looked up again while the page fills, as the stack may rebind its holder.
        java.util.concurrent.atomic.AtomicReference<app.discover.ProfileTuneCard> card = new java.util.concurrent.atomic.AtomicReference<>();
        await(() -> {
            try {
                card.set(discoverCard(home, app.discover.ProfileTuneCard.class));
            } catch (AssertionError | InterruptedException e) {
                return false;
            }
            return card.get().profileRecycler.getAdapter() != null && card.get().profileRecycler.getAdapter().getItemCount() == 2;
        });
        // The card's see-all lists the profile tunes; a tune's set button opens its sheet.
        card.get().itemView.findViewById(com.vodacom.tz.R.id.tv_button_next_discover).performClick();
        com.vallevel.rbtsdkui.activities.ProfileTuneSeeAllActivity all = next(home, com.vallevel.rbtsdkui.activities.ProfileTuneSeeAllActivity.class);
        RecyclerView rows = all.findViewById(com.vodacom.tz.R.id.recycler_simple);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 2000);
        assertEquals(2, rows.getAdapter().getItemCount());
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(com.vodacom.tz.R.id.tv_set_profile_tune).performClick();
        ShadowLooper.idleMainLooper();
        androidx.fragment.app.Fragment list = all.profileFragment;
        app.rbt.ui.ProfileTuneBottomSheet sheet = (app.rbt.ui.ProfileTuneBottomSheet) list.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof app.rbt.ui.ProfileTuneBottomSheet).findFirst().get();
        app.rbt.ui.ProfileTunePlansSheet plans = (app.rbt.ui.ProfileTunePlansSheet) sheet.getChildFragmentManager().findFragmentById(com.vodacom.tz.R.id.layout_frame_bottom_sheet);
        await(() -> plans.setButton.isEnabled() && plans.planView.getSelectedPlan() != null);
        assertEquals("In a meeting", plans.profileNameText.getText().toString());
        // The profile is told in English and Swahili: the language picker takes Swahili.
        assertEquals("en", plans.selectedTune.getLanguage());
        plans.languageLayout.performClick();
        plans.languageDialog.picker.setValue(1);
        plans.languageDialog.findViewById(com.vodacom.tz.R.id.ib_done).performClick();
        assertEquals("3003", plans.selectedTune.getId());
        // The time picker refuses no time at all, then takes two hours.
        plans.timeLayout.performClick();
        plans.timeDialog.dayPicker.setValue(0);
        plans.timeDialog.hourPicker.setValue(0);
        plans.timeDialog.findViewById(com.vodacom.tz.R.id.ib_done).performClick();
        assertEquals(home.getString(com.vodacom.tz.R.string.profile_tune_invalid_duration_message), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        plans.timeDialog.hourPicker.setValue(2);
        plans.timeDialog.findViewById(com.vodacom.tz.R.id.ib_done).performClick();
        assertEquals(java.util.concurrent.TimeUnit.HOURS.toMillis(2), plans.durationMillis);
        plans.setButton.performClick();
        // The store asks for consent on its gateway's page, then the sheet congratulates.
        com.vallevel.rbtsdkui.activities.CGWebViewActivity consent = next(all, com.vallevel.rbtsdkui.activities.CGWebViewActivity.class);
        String ref = android.net.Uri.parse(consent.getIntent().getStringExtra("third_party_url")).getQueryParameter("ref");
        consent.handleUrl(consent.returnUrl + "?ref=" + ref + "&consent=yes");
        plans.onActivityResult(0, shadowOf(consent).getResultCode(), shadowOf(consent).getResultIntent());
        await(() -> sheet.getChildFragmentManager().findFragmentById(com.vodacom.tz.R.id.layout_frame_bottom_sheet) instanceof app.rbt.ui.CongratulationsBottomSheet);
    }

    @Test
    public void aNameIsSearchedOnTheNameTunesCardAndANewNameTuneRequested() throws Exception {
        HomeActivity home = openStore("255754000080");
        app.discover.NameTuneCard card = discoverCard(home, app.discover.NameTuneCard.class);
        // The name is searched in the first of the chosen content languages.
        card.searchEdit.setText("Asha");
        card.searchEdit.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        await(() -> card.resultsRecycler.getAdapter() != null && card.resultsRecycler.getAdapter().getItemCount() == 1);
        card.itemView.findViewById(com.vodacom.tz.R.id.tv_button_next_discover).performClick();
        com.vallevel.rbtsdkui.activities.NameTuneSeeAllActivity all = next(home, com.vallevel.rbtsdkui.activities.NameTuneSeeAllActivity.class);
        RecyclerView rows = all.findViewById(com.vodacom.tz.R.id.recycler_simple);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        // Scrolled to its end, the list asks for more names; the store has no more.
        app.ui3.RingBackToneListFragment list = all.seeAllFragment;
        list.adapter.loadMoreListener.onLoadMore();
        await(() -> list.maxItems != -1);
        ShadowLooper.idleMainLooper();
        assertEquals(1, rows.getAdapter().getItemCount());
        // Its set button opens the name tune's set sheet with the store's plans.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 2000);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(com.vodacom.tz.R.id.tv_set_name_tune).performClick();
        ShadowLooper.idleMainLooper();
        androidx.fragment.app.Fragment setSheet = all.getSupportFragmentManager().findFragmentById(com.vodacom.tz.R.id.rbtsdk_fragment_container)
                .getChildFragmentManager().getFragments().stream().filter(f -> f instanceof app.rbt.ui.SetNameTuneSheetFragment).findFirst().get();
        app.rbt.ui.SetTunePlansFragment plans = (app.rbt.ui.SetTunePlansFragment) setSheet.getChildFragmentManager().findFragmentById(com.vodacom.tz.R.id.layout_frame_bottom_sheet);
        await(() -> plans.planLayout.getPlanCount() == 2);
        // A name tune of the searched name is requested from the card's create sheet.
        card.itemView.findViewById(com.vodacom.tz.R.id.create_name_tune_btn).performClick();
        ShadowLooper.idleMainLooper();
        app.rbt.ui.CreateNameTuneSheet sheet = (app.rbt.ui.CreateNameTuneSheet) card.fragmentManager.getFragments().stream()
                .filter(f -> f instanceof app.rbt.ui.CreateNameTuneSheet).findFirst().get();
        app.rbt.ui.NameTuneFragment create = (app.rbt.ui.NameTuneFragment) sheet.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof app.rbt.ui.NameTuneFragment).findFirst().get();
        assertEquals("Asha", create.nameEditText.getText().toString());
        create.getView().findViewById(com.vodacom.tz.R.id.create_name_tune_btn).performClick();
        await(() -> home.getString(com.vodacom.tz.R.string.create_name_tune_success).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void preBuyShowsTheToneAndOpensItsSetSheet() throws Exception {
        HomeActivity home = openStore("255754000081");
        app.rbt.RbtUtils.routeFromIntent(app.intents.CampaignParser.getContentIntent(home, "prebuy", "1001", ""), home);
        com.vallevel.rbtsdkui.activities.PreBuyActivity preBuy = next(home, com.vallevel.rbtsdkui.activities.PreBuyActivity.class);
        await(() -> preBuy.findViewById(com.vodacom.tz.R.id.tv_track_prebuy_aud_track) != null);
        android.widget.TextView track = preBuy.findViewById(com.vodacom.tz.R.id.tv_track_prebuy_aud_track);
        await(() -> "Pole Pole".equals(track.getText().toString()));
        app.ui3.PreBuyAudioFragment audio = (app.ui3.PreBuyAudioFragment) preBuy.getSupportFragmentManager().findFragmentByTag("PreBuyAudioFragment");
        preBuy.findViewById(com.vodacom.tz.R.id.tv_set_prebuy_aud_track).performClick();
        await(() -> audio.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof app.rbt.ui.SetCallerTuneBottomSheet));
        app.rbt.ui.SetCallerTuneBottomSheet sheet = (app.rbt.ui.SetCallerTuneBottomSheet) audio.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof app.rbt.ui.SetCallerTuneBottomSheet).findFirst().get();
        ShadowLooper.idleMainLooper();
        app.rbt.ui.SetCallerTuneFragment2 set = (app.rbt.ui.SetCallerTuneFragment2) sheet.getChildFragmentManager().findFragmentById(com.vodacom.tz.R.id.layout_frame_bottom_sheet);
        // Set for all callers on the plan the sheet picks, confirmed, then consented on the gateway's page.
        await(() -> set.setButton.isEnabled() && set.planView.getSelectedPlan() != null);
        assertTrue(set.allCallersView.getSwitchStatus());
        set.setButton.performClick();
        confirmAndConsent(preBuy, set);
        await(() -> sheet.getChildFragmentManager().findFragmentById(com.vodacom.tz.R.id.layout_frame_bottom_sheet) instanceof app.rbt.ui.CongratulationsBottomSheet);
        // Back in the store, the activity page resolves the bought tone's details in one batch request.
        HomeActivity again = openStore("255754000081");
        again.viewPager.setCurrentItem(2);
        await(() -> again.activityFragment.items.stream().anyMatch(i -> i.history && i.data != null && "Pole Pole".equals(i.data.subtitle)));
    }
}
