/*
 * Drives the app's screens end to end under Robolectric against a StandInServer started once for
 * the class. Its shared STATE holds subscribers, their codes and tokens, accounts and stored
 * surveys. Tests seed that state or the sharedPrefs values (userToken, userMsisdn,
 * isPolicyAccepted, isLoggedIn), build an activity and act on its views. They then poll with await
 * until an asynchronous result appears: a started intent, a toast, a dialog, text in a view, or a
 * value written back to preferences or to STATE. Robolectric only records started activities, so
 * each next screen is built by hand from the intent the previous one recorded.
 */
package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.PicassoProvider;
import com.vodacom.tz.R;

import org.json.JSONArray;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.fragments.J4UCategoryFragment;
import app.fragments.TnpsChooseFragment;
import app.ui2.AppUtils;
import server.StandInServer;
import server.State;
import app.ui2.LocaleHelper;
import tz.co.vodacom.myvodacomappandroid.About;
import tz.co.vodacom.myvodacomappandroid.BundleDescriptionActivity;
import tz.co.vodacom.myvodacomappandroid.BuyBundleDescriptionActivity;
import tz.co.vodacom.myvodacomappandroid.BuyAirtimeActivity;
import tz.co.vodacom.myvodacomappandroid.BuyBundleActivity;
import tz.co.vodacom.myvodacomappandroid.HomePageActivity;
import tz.co.vodacom.myvodacomappandroid.LoginPageActivity;
import tz.co.vodacom.myvodacomappandroid.MyVodacom;
import tz.co.vodacom.myvodacomappandroid.OtpPageActivity;
import tz.co.vodacom.myvodacomappandroid.PleaseCallRechargeActivity;
import tz.co.vodacom.myvodacomappandroid.PurchaseSummaryActivity;
import tz.co.vodacom.myvodacomappandroid.SearchResult;
import tz.co.vodacom.myvodacomappandroid.SplashScreenActivity;
import tz.co.vodacom.myvodacomappandroid.TnpsActivity;
import tz.co.vodacom.myvodacomappandroid.TuzoPointActivity;
import tz.co.vodacom.myvodacomappandroid.models.BundleCategoryModel;
import tz.co.vodacom.myvodacomappandroid.models.BundleModel;
import tz.co.vodacom.myvodacomappandroid.spoc.SpocThanksParticipation;

/** The program's start, login by number and one-time code, and the home screen. */
@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {

    /**
     * Declared as a public field so that JUnit applies the rule around each test.
     */
    @Rule
    public final testing.ScreensClosed screens = new testing.ScreensClosed();

    @BeforeClass
    public static void startServer() {
        // Started once for the whole class, so every test shares one server and one STATE. Tests
        // that add surveys clear them again.
        StandInServer.start();
    }

    @Before
    public void createProviders() {
        // Robolectric does not create content providers on its own. Registering Picasso's provider
        // lets the screens' image loading find Picasso initialised.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times. Each round sleeps 10 ms so background threads make progress, then
        // runs main-looper work due within 100 ms so their posted callbacks land.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        // A final check after the loop, so a condition that never held fails the test instead of
        // passing silently.
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void firstStartAsksForTheTermsThenOpensLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyVodacom);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        // The terms dialog shows asynchronously after the splash starts, so the test waits for a
        // showing dialog rather than checking at once.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog terms = ShadowDialog.getLatestDialog();
        // The box is ticked before complete is pressed; the test then waits for the splash to
        // record its next activity.
        terms.findViewById(R.id.check).performClick();
        terms.findViewById(R.id.complete).performClick();
        // peek leaves the intent queued, so the get below can still read it.
        await(() -> Shadows.shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(LoginPageActivity.class.getName(), Shadows.shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginByNumberAndOneTimeCodeOpensHome() throws Exception {
        // Returns the server's record for this number, whose otp and token the test reads later.
        State.Subscriber subscriber = StandInServer.STATE.subscriber("255754000001");
        LoginPageActivity login = Robolectric.buildActivity(LoginPageActivity.class).setup().get();
        // The screen asks for the SMS permission as it opens; the code's page comes once the server has sent the code.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", Shadows.shadowOf(login).getNextStartedActivity().getAction());
        ((EditText) login.findViewById(R.id.edit_text_login_msisdn)).setText("0754000001");
        // The number is typed in local form 0754000001, while the server keys this subscriber as
        // 255754000001. Reaching home as that subscriber therefore depends on the screen
        // converting the number.
        login.findViewById(R.id.buttonLoginSubmit).performClick();
        await(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null);
        // The recorded intent is handed to the OTP screen, so any extras the login put in it
        // arrive there.
        OtpPageActivity otp = Robolectric.buildActivity(OtpPageActivity.class, Shadows.shadowOf(login).getNextStartedActivity()).setup().get();
        int[] fields = {R.id.edit_text_otp_1, R.id.edit_text_otp_2, R.id.edit_text_otp_3, R.id.edit_text_otp_4, R.id.edit_text_otp_5, R.id.edit_text_otp_6};
        // Six fields take one character each: character i of the server's code goes into field i.
        for (int i = 0; i < fields.length; i++) {
            ((EditText) otp.findViewById(fields[i])).setText(subscriber.otp.substring(i, i + 1));
        }
        otp.findViewById(R.id.buttonOtpSubmit).performClick();
        // Waits until the next recorded intent exists and targets HomePageActivity; an intent for
        // another screen at the head keeps the condition false.
        await(() -> Shadows.shadowOf(otp).peekNextStartedActivity() != null
                && HomePageActivity.class.getName().equals(Shadows.shadowOf(otp).peekNextStartedActivity().getComponent().getClassName()));
        // The token the server issued must be the one saved under userToken.
        assertEquals(subscriber.token, AppUtils.getPreference(otp, "userToken", ""));
    }

    @Test
    public void homeShowsTheSubscribersAirtime() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        State.Subscriber subscriber = StandInServer.STATE.subscriber("255754000001");
        // signIn returns a token for the subscriber. Saving it as userToken lets HomePageActivity
        // open as signed in without the login screens.
        AppUtils.savePreference(app, "userToken", StandInServer.STATE.signIn(subscriber));
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        TextView airtime = home.findViewById(R.id.text_view_home_airtime);
        // airtimeCents holds hundredths and is shown as whole units with US grouping. For example,
        // 1234500 gives "TSh 12,345".
        String shown = String.format(java.util.Locale.US, "TSh %,d", subscriber.airtimeCents / 100);
        await(() -> airtime.getText().toString().equals(shown));
    }

    @Test
    public void homeShowsTheWeatherOfTheDevicesRegion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtils.savePreference(app, "userToken", StandInServer.STATE.signIn(StandInServer.STATE.subscriber("255754000001")));
        // Fine location is granted beforehand. Compare the next test, where home requests it when
        // it is not granted.
        Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        TextView weather = home.findViewById(R.id.weather_title);
        // Polls because the text arrives only after the location and server lookups complete.
        await(() -> weather.getText().toString().equals("Dar es Salaam: Clouds"));
    }

    @Test
    public void homeAsksForTheLocationOnFirstOpen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtils.savePreference(app, "userToken", StandInServer.STATE.signIn(StandInServer.STATE.subscriber("255754000001")));
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // Without the permission, the first intent the home screen records is the permission
        // request. Its extras list the requested permissions, with fine location first.
        Intent asked = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(android.Manifest.permission.ACCESS_FINE_LOCATION,
                asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")[0]);
    }

    @Test
    public void wrongCodeShowsTheServersErrorAndStays() throws Exception {
        StandInServer.STATE.subscriber("255754000001");
        Application app = RuntimeEnvironment.getApplication();
        // Only userMsisdn is stored, with no token; the OTP screen takes the number from the
        // sharedPrefs file.
        app.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE).edit().putString("userMsisdn", "255754000001").commit();
        OtpPageActivity otp = Robolectric.buildActivity(OtpPageActivity.class).setup().get();
        int[] fields = {R.id.edit_text_otp_1, R.id.edit_text_otp_2, R.id.edit_text_otp_3, R.id.edit_text_otp_4, R.id.edit_text_otp_5, R.id.edit_text_otp_6};
        // An "x" in each of the six fields makes a code the server rejects, so its Swahili error
        // comes back.
        for (int field : fields) {
            ((EditText) otp.findViewById(field)).setText("x");
        }
        otp.findViewById(R.id.buttonOtpSubmit).performClick();
        // The error toast uses a custom view, so its text is read from the view's R.id.message.
        await(() -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null
                && ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString().equals("Nambari ya siri si sahihi"));
        // No started activity means the screen stayed on code entry.
        assertEquals(null, Shadows.shadowOf(otp).peekNextStartedActivity());
    }

    @Test
    public void loginRefusesATooShortNumberAndOneTheServerDoesNotKnow() throws Exception {
        LoginPageActivity login = Robolectric.buildActivity(LoginPageActivity.class).setup().get();
        // The permission request is taken off the queue first, so the null check at the end sees
        // only intents started by submitting.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", Shadows.shadowOf(login).getNextStartedActivity().getAction());
        EditText number = login.findViewById(R.id.edit_text_login_msisdn);
        // Nine digits are refused on the device with a plain-text toast, before any server call,
        // so no await is needed.
        number.setText("075400000");
        login.findViewById(R.id.buttonLoginSubmit).performClick();
        assertEquals("Namba ya simu si sahihi.", ShadowToast.getTextOfLatestToast());
        // A well-formed number that the server has no subscriber for gets the server's message in
        // a custom toast, and no screen opens.
        number.setText("0754999999");
        login.findViewById(R.id.buttonLoginSubmit).performClick();
        await(() -> ShadowToast.getLatestToast().getView() != null
                && ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString().equals("Namba haijasajiliwa"));
        assertEquals(null, Shadows.shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void laterStartOpensHomeOrTheLinkedScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtils.savePreference(app, "userToken", StandInServer.STATE.signIn(StandInServer.STATE.subscriber("255754000001")));
        // Both flags are set, so the splash skips the terms dialog and login. The storage
        // permission is also granted in advance.
        app.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE).edit().putBoolean("isPolicyAccepted", true).putBoolean("isLoggedIn", true).commit();
        Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Each splash gets its own copy of the launch intent, so the extra added for the second
        // one does not reach the first.
        SplashScreenActivity plain = Robolectric.buildActivity(SplashScreenActivity.class, new Intent(launch)).setup().get();
        await(() -> Shadows.shadowOf(plain).peekNextStartedActivity() != null);
        assertEquals(HomePageActivity.class.getName(), Shadows.shadowOf(plain).getNextStartedActivity().getComponent().getClassName());
        // A "page" extra of "airtime" sends the splash to BuyAirtimeActivity instead of home.
        SplashScreenActivity linked = Robolectric.buildActivity(SplashScreenActivity.class, new Intent(launch).putExtra("page", "airtime")).setup().get();
        await(() -> Shadows.shadowOf(linked).peekNextStartedActivity() != null);
        assertEquals(BuyAirtimeActivity.class.getName(), Shadows.shadowOf(linked).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterStartOpensTheCategoryOrTheVideoThatTheLinkNames() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtils.savePreference(app, "userToken", StandInServer.STATE.signIn(StandInServer.STATE.subscriber("255754000001")));
        app.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE).edit().putBoolean("isPolicyAccepted", true).putBoolean("isLoggedIn", true).commit();
        Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // A "category" extra opens the bundle list. The splash passes a serialized
        // BundleCategoryModel whose id equals the extra.
        SplashScreenActivity category = Robolectric.buildActivity(SplashScreenActivity.class, new Intent(launch).putExtra("category", "showmax")).setup().get();
        await(() -> Shadows.shadowOf(category).peekNextStartedActivity() != null);
        Intent bundles = Shadows.shadowOf(category).getNextStartedActivity();
        assertEquals(BuyBundleDescriptionActivity.class.getName(), bundles.getComponent().getClassName());
        assertEquals("showmax", ((BundleCategoryModel) bundles.getSerializableExtra("category")).getId());
        // A "youtube" extra becomes an ACTION_VIEW intent on that URL.
        SplashScreenActivity video = Robolectric.buildActivity(SplashScreenActivity.class, new Intent(launch).putExtra("youtube", "https://www.youtube.com/watch?v=abc")).setup().get();
        await(() -> Shadows.shadowOf(video).peekNextStartedActivity() != null);
        Intent watch = Shadows.shadowOf(video).getNextStartedActivity();
        // Action and data are compared as one string, so a failure shows both.
        assertEquals(Intent.ACTION_VIEW + " https://www.youtube.com/watch?v=abc", watch.getAction() + " " + watch.getDataString());
    }

    /**
     * Reads a whole asset as UTF-8 text, for comparison with what a WebView was given.
     */
    static String asset(String name) throws java.io.IOException {
        try (java.io.InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name)) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    static String shown(WebView page) {
        // Takes the data of the WebView's last loadData call and decodes it with Uri.decode before
        // it is compared with the raw asset text.
        return android.net.Uri.decode(Shadows.shadowOf(page).getLastLoadData().data);
    }

    @Test
    public void theTermsDialogShowsThePrivacyTabAndSwitchesToEnglish() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog terms = ShadowDialog.getLatestDialog();
        TabLayout tabs = terms.findViewById(R.id.tabs);
        // Tab 1 is the privacy tab; while the language is Swahili, its WebView gets
        // privacy-sw.text.
        tabs.selectTab(tabs.getTabAt(1));
        assertEquals(asset("privacy-sw.text"), shown(terms.findViewById(R.id.terms_web)));
        // The finally block puts the locale back to Swahili, so later tests that expect Swahili
        // texts are not left in English.
        try {
            // Earlier intents are cleared so that the restart from the language click is the only
            // one recorded, which the null check below confirms.
            Shadows.shadowOf(splash).clearNextStartedActivities();
            terms.findViewById(R.id.language).performClick();
            // The language button stores "en" under the language preference and restarts the
            // splash.
            assertEquals("en", AppUtils.getPreference(app, "language", "sw"));
            Intent restarted = Shadows.shadowOf(splash).getNextStartedActivity();
            assertEquals(SplashScreenActivity.class.getName(), restarted.getComponent().getClassName());
            assertEquals(null, Shadows.shadowOf(splash).getNextStartedActivity());
            // The restarted splash shows a new terms dialog; the wait requires it to be a
            // different dialog from the old one.
            Robolectric.buildActivity(SplashScreenActivity.class, restarted).setup();
            await(() -> ShadowDialog.getLatestDialog() != terms && ShadowDialog.getLatestDialog().isShowing());
            // An English label on the check box shows that the switch took effect.
            assertEquals("I agree", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.check)).getText().toString());
        } finally {
            LocaleHelper.setAppLocale("sw", app);
        }
    }

    @Test
    public void aboutFromThePurchaseSummaryShowsTheTermsThenThePrivacyPolicy() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The summary screen is given a payment channel and a bundle in its intent; the channel
        // here is the airtime label string.
        Intent intent = new Intent(app, PurchaseSummaryActivity.class)
                .putExtra("paymentChannel", app.getString(R.string.airtime))
                .putExtra("bundle", new BundleModel("1 GB Day", "1000", "DAY1GB"));
        PurchaseSummaryActivity summary = Robolectric.buildActivity(PurchaseSummaryActivity.class, intent).setup().get();
        // The status text opens the About screen.
        summary.findViewById(R.id.text_view_status).performClick();
        Intent opened = Shadows.shadowOf(summary).getNextStartedActivity();
        assertEquals(About.class.getName(), opened.getComponent().getClassName());
        About about = Robolectric.buildActivity(About.class, opened).setup().visible().get();
        // Idling runs the posted work, so the terms page has been loaded before it is read.
        ShadowLooper.idleMainLooper();
        // The first tab shows the Swahili terms. The second tab, selected below, shows the same
        // Swahili privacy asset as the splash dialog.
        assertEquals(asset("terms-sw.txt"), shown(about.findViewById(R.id.terms_web)));
        TabLayout tabs = about.findViewById(R.id.tabs);
        tabs.selectTab(tabs.getTabAt(1));
        ShadowLooper.idleMainLooper();
        assertEquals(asset("privacy-sw.text"), shown(about.findViewById(R.id.terms_web)));
    }

    @Test
    public void anExpiredSessionLogsInAgainByTheNumbersHeader() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        State.Subscriber subscriber = StandInServer.STATE.subscriber("255754000001");
        // "expired" is not a token that signIn returned, so the screen has to sign in again.
        app.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE).edit().putString("userMsisdn", subscriber.msisdn).putString("userToken", "expired").commit();
        PleaseCallRechargeActivity screen = Robolectric.buildActivity(PleaseCallRechargeActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.msisdn)).setText("0754000002");
        // The typed number (…0002) differs from the stored userMsisdn, yet the token and name
        // awaited belong to the stored subscriber (…0001). The re-login therefore uses the stored
        // number.
        screen.findViewById(R.id.button_submit).performClick();
        // Two waits: first the new token, then customerName filled from the profile as first and
        // last name joined by one space.
        await(() -> subscriber.token != null && subscriber.token.equals(AppUtils.getPreference(app, "userToken", "")));
        await(() -> (subscriber.firstName + " " + subscriber.lastName).equals(AppUtils.getPreference(app, "customerName", "")));
    }

    @Test
    public void searchShowsTheServersMatchesInAGridAndSaysWhenThereAreNone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtils.savePreference(app, "userToken", StandInServer.STATE.signIn(StandInServer.STATE.subscriber("255754000001")));
        BuyBundleActivity bundles = Robolectric.buildActivity(BuyBundleActivity.class).setup().get();
        // The search button on the bundle list records a SearchResult intent, which is used to
        // build that screen.
        bundles.findViewById(R.id.search).performClick();
        SearchResult search = Robolectric.buildActivity(SearchResult.class, Shadows.shadowOf(bundles).getNextStartedActivity()).setup().visible().get();
        EditText field = search.findViewById(R.id.search);
        field.setText("gb");
        // The search runs on the keyboard's action key, not on each change of text.
        pressTheKeyboardsActionKey(field);
        await(() -> search.bundles.size() > 2);
        assertEquals("1 GB Day", search.bundles.get(0).getTitle());
        // The query "gb" matches titles containing "GB", so the server matches regardless of case.
        assertTrue(search.bundles.stream().allMatch(bundle -> bundle.getTitle().contains("GB")));
        RecyclerView grid = search.findViewById(R.id.list);
        // Idling lets the RecyclerView lay out, so a view holder exists at position 0.
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = Shadows.shadowOf(search).getNextStartedActivity();
        assertEquals(BundleDescriptionActivity.class.getName(), opened.getComponent().getClassName());
        // The tapped first match reaches the description screen as a serialized BundleModel under
        // "bundle"; its code DAY1GB belongs to "1 GB Day".
        assertEquals("DAY1GB", ((BundleModel) opened.getSerializableExtra("bundle")).getCode());
        field.setText("no such bundle");
        pressTheKeyboardsActionKey(field);
        TextView status = search.findViewById(R.id.status);
        // With no matches, the status text becomes visible with the no_result string and the list
        // is emptied.
        await(() -> status.getVisibility() == View.VISIBLE && status.getText().toString().equals(search.getString(R.string.no_result)));
        assertEquals(0, search.bundles.size());
    }

    /** The soft keyboard's action key on a field that names no action: the focused field gets the Enter key, down and up. */
    private static void pressTheKeyboardsActionKey(EditText field) {
        // Focus is needed so that the root view dispatches the key events to this field.
        field.requestFocus();
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            // The soft-keyboard and editor-action flags make these Enter events look like the IME
            // action key; both down and up are sent.
            field.getRootView().dispatchKeyEvent(new KeyEvent(0, 0, action, KeyEvent.KEYCODE_ENTER, 0, 0, android.view.KeyCharacterMap.VIRTUAL_KEYBOARD, 0,
                    KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_EDITOR_ACTION));
        }
    }

    @Test
    public void theSurveyOfferedOnLeavingHomeStoresTheAnswersGiven() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        State.Subscriber subscriber = StandInServer.STATE.subscriber("255754000001");
        // Stored surveys are cleared first, so get(0) below is the one this test submits.
        StandInServer.STATE.account(subscriber).surveys.clear();
        AppUtils.savePreference(app, "userToken", StandInServer.STATE.signIn(subscriber));
        Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // Leaving home by Back offers the survey in a dialog; the test waits for its accept
        // button.
        home.onBackPressed();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.accept) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.accept).performClick();
        Intent started;
        // Discards the intents home recorded before the survey's, until the TnpsActivity intent is
        // found.
        while (!TnpsActivity.class.getName().equals((started = Shadows.shadowOf(home).getNextStartedActivity()).getComponent().getClassName())) {
        }
        TnpsActivity survey = Robolectric.buildActivity(TnpsActivity.class, started).setup().visible().get();
        // The first submit passes the opening page. Then "yes" answers question others-2 and
        // submit moves on.
        survey.findViewById(R.id.submit).performClick();
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        survey.findViewById(R.id.yes).performClick();
        survey.findViewById(R.id.submit).performClick();
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        // The choice list is read from whichever of the survey's fragments is a
        // TnpsChooseFragment.
        RecyclerView choices = ((TnpsChooseFragment) survey.getSupportFragmentManager().getFragments().stream()
                .filter(page -> page instanceof TnpsChooseFragment).findFirst().get()).list;
        // Tapping row 0 sets the response of questions.get(2) to "bundles" straight away.
        choices.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("bundles", survey.questions.get(2).getRespond());
        // Row 2 is scrolled to and laid out before its holder is fetched. Its fill field then
        // takes the typed text, which is sent as extra_result.
        choices.scrollToPosition(2);
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        choices.findViewHolderForAdapterPosition(2).itemView.performClick();
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        ((EditText) choices.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.fill)).setText("Other apps");
        survey.findViewById(R.id.submit).performClick();
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        ((EditText) survey.findViewById(R.id.message)).setText("Fast service");
        // The last page's message is the free-text answer for others-4. Submitting it sends the
        // survey and opens the thanks screen.
        survey.findViewById(R.id.submit).performClick();
        await(() -> Shadows.shadowOf(survey).peekNextStartedActivity() != null);
        assertEquals(SpocThanksParticipation.class.getName(), Shadows.shadowOf(survey).getNextStartedActivity().getComponent().getClassName());
        // Stored order: index 0 is others-2 with "yes"; index 1 is others-3 with an empty result
        // and "Other apps" as extra_result; index 2 is others-4 with "Fast service".
        JSONArray answers = StandInServer.STATE.account(subscriber).surveys.get(0).getJSONArray("answers");
        assertEquals("{\"question_id\":\"others-3\",\"result\":\"\",\"extra_result\":\"Other apps\"}", answers.getJSONObject(1).toString());
        assertEquals("others-2 yes others-4 Fast service", answers.getJSONObject(0).getString("question_id") + " " + answers.getJSONObject(0).getString("result")
                + " " + answers.getJSONObject(2).getString("question_id") + " " + answers.getJSONObject(2).getString("result"));
        // Cleared again so that other tests sharing the server start with no surveys.
        StandInServer.STATE.account(subscriber).surveys.clear();
    }

    @Test
    public void justForYouAsksConsentThenListsTheServersGroups() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtils.savePreference(app, "userToken", StandInServer.STATE.signIn(StandInServer.STATE.subscriber("255754000001")));
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // The j4u button puts J4UCategoryFragment in R.id.container and shows a consent dialog.
        home.findViewById(R.id.j4u).performClick();
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        J4UCategoryFragment page = (J4UCategoryFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
        // The server sends four groups; the third is titled "Rafiki bora".
        await(() -> page.categories.size() == 4);
        assertEquals("Rafiki bora", page.categories.get(2).getTitle());
        // Completing the consent dialog stores ju4_privacy as true.
        ShadowDialog.getLatestDialog().findViewById(R.id.complete).performClick();
        assertTrue(AppUtils.getPreferences(app).getBoolean("ju4_privacy", false));
    }

    @Test
    public void aMinorsJustForYouTabOpensTuzo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The server marks subscriber …0005 as a minor, and home stores that as minor_status once
        // it hears back.
        State.Subscriber minor = StandInServer.STATE.subscriber("255754000005");
        AppUtils.savePreference(app, "userToken", StandInServer.STATE.signIn(minor));
        AppUtils.savePreference(app, "userMsisdn", minor.msisdn);
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // The tab is clicked only after the flag is stored.
        await(() -> AppUtils.getPreferences(app).getBoolean("minor_status", false));
        home.findViewById(R.id.j4u).performClick();
        // For a minor, the tab starts TuzoPointActivity instead of showing the groups page.
        assertEquals(TuzoPointActivity.class.getName(), Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
