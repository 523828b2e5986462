/*
 * Checks under Robolectric that the app's resources still match what other code reads from them.
 * Layouts must hold the view ids and classes their screens look up, and fixed drawable numbers
 * must equal the generated constants. Swahili and English strings must resolve under their
 * qualifiers, string arrays must keep the lengths their icon lists are paired with, and each named
 * asset must open with at least one byte. Only the locale test changes the Robolectric qualifiers;
 * the others read resources through a themed context.
 */
package com.vodacom.tz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import java.io.InputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resources and assets that the code reads by name or number. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    /**
     * Wrapping the application in AppTheme lets layouts that resolve theme attributes inflate the
     * way they would inside an activity.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    /** Layout, then id and class of each view its screen looks up. */
    private static final Object[][] SCREENS = {
        {R.layout.splash_pop_terms_privacy, R.id.check, android.widget.CheckBox.class, R.id.complete, android.widget.Button.class,
            R.id.tabs, com.google.android.material.tabs.TabLayout.class, R.id.terms_web, android.webkit.WebView.class},
        {R.layout.bundle_item, R.id.title, android.widget.TextView.class, R.id.bg, android.widget.RelativeLayout.class,
            R.id.selected, android.widget.ImageView.class},
        {R.layout.spoc_home_layout, R.id.toolbar, androidx.appcompat.widget.Toolbar.class, R.id.vaccounts, android.widget.Spinner.class,
            R.id.actions, androidx.recyclerview.widget.RecyclerView.class},
        {R.layout.activity_rbtsdk_search, R.id.rbtsdk_fragment_container_search, android.widget.FrameLayout.class},
    };

    @Test
    public void layoutsHoldTheViewsTheirScreensLookUp() {
        LayoutInflater inflater = LayoutInflater.from(context);
        for (Object[] screen : SCREENS) {
            // Inflating against a throwaway FrameLayout with attachToRoot false gives the root its
            // layout params without adding it anywhere.
            View root = inflater.inflate((Integer) screen[0], new FrameLayout(context), false);
            // Index 0 of a row is the layout, then id and class pairs follow. A row of length 7 is
            // checked as pairs 1-2, 3-4 and 5-6.
            for (int i = 1; i < screen.length; i += 2) {
                View view = root.findViewById((Integer) screen[i]);
                // The message is the id's resource name, so a failure names the missing view
                // rather than a bare number.
                assertNotNull(context.getResources().getResourceName((Integer) screen[i]), view);
                // isInstance also accepts subclasses, so a layout may use a subclass of the listed
                // view class.
                assertTrue(view.getClass().getName(), ((Class<?>) screen[i + 1]).isInstance(view));
            }
        }
        // The search screen's toolbar (BaseActivity.getToolbar()) holds its search views.
        View search = inflater.inflate(R.layout.activity_rbtsdk_search, null);
        // The two search views must be found under this toolbar, not merely somewhere else in the
        // layout.
        View toolbar = search.findViewById(R.id.toolbar);
        assertNotNull(toolbar.findViewById(R.id.rbtsdk_et_search));
        assertNotNull(toolbar.findViewById(R.id.ib_search_back));
    }

    @Test
    public void numberedDrawablesKeepTheIdsTheCodeWrites() {
        // app/alert/PushNotifier.java and app/alert/VideoAlertView.java
        assertEquals(2131231141, R.drawable.app_notification_small_icon);
        assertEquals(2131231286, R.drawable.ic_baseline_fullscreen_24);
        assertEquals(2131231287, R.drawable.ic_baseline_fullscreen_exit_24);
        // Loading by the raw number shows that the id resolves to a real drawable, not only that
        // the constants are equal.
        assertNotNull(context.getDrawable(2131231141));
    }

    @Test
    public void swahiliIsTheDefaultAndEnglishComesWithItsLocale() {
        // setQualifiers changes the configuration for resources fetched afterwards, which is why
        // Resources is read again from the application after each call.
        RuntimeEnvironment.setQualifiers("sw");
        Resources sw = RuntimeEnvironment.getApplication().getResources();
        assertEquals("Ghairi", sw.getString(R.string.cancel));
        // The two string arguments fill the placeholders in order, so "1" and "2" give "Kuanzia 1
        // hadi 2".
        assertEquals("Kuanzia 1 hadi 2", sw.getString(R.string.selected_date_usage_history, "1", "2"));
        RuntimeEnvironment.setQualifiers("en");
        Resources en = RuntimeEnvironment.getApplication().getResources();
        assertEquals("Cancel", en.getString(R.string.cancel));
        // The English page string takes integers: 1 and 3 give "Question 1 of 3".
        assertEquals("Question 1 of 3", en.getString(R.string.tnps_page, 1, 3));
    }

    @Test
    public void arraysHoldAnEntryForEachIconTheCodePairsThemWith() {
        Resources res = context.getResources();
        // Each pair is an array id and its expected entry count; the assertion message is the
        // array's resource name.
        int[][] sizes = {{R.array.more, 9}, {R.array.free_services, 2}, {R.array.other_vodacom_apps, 2}, {R.array.points_actions, 4},
            {R.array.roaming, 3}, {R.array.roaming_free_services, 4}, {R.array.roaming_spend_limit, 4}, {R.array.spoc_new_service_list, 1},
            {R.array.spoc_other_services_list, 7}, {R.array.spoc_services_request_list, 3}, {R.array.tuzo_bundle_category, 2},
            {R.array.v_account_actions, 3}};
        for (int[] size : sizes) {
            assertEquals(res.getResourceName(size[0]), size[1], res.getStringArray(size[0]).length);
        }
        // SdkState reads name, value pairs.
        assertEquals(0, res.getStringArray(R.array.production).length % 2);
    }

    @Test
    public void assetsTheScreensOpenByNameExist() throws Exception {
        // The two font names come from string resources, so a renamed font file needs its string
        // changed as well.
        String[] names = {"terms.txt", "terms-sw.txt", "shake_win_terms.txt", "shake_win_terms-sw.txt", "soka_letu.txt",
            "soka_letu_terms.txt", "soka_letu_terms-sw.txt", "soka_letu_faqs.txt", "soka_letu_faqs-sw.txt", "magic_voice_terms.txt",
            "magic_voice_terms-sw.txt", "about_tuzo.html", "about_tuzo_sw.html", "afyacall_privacy.html", "afyacall_tnc.html",
            "afyacall_tncsw.html", "afyacall_faq.html", "afyacall_faqsw.html", "ticketfasta_privacy.html", "ticketfasta_privacy_sw.html",
            "voda_njiwa_faq.html", "voda_njiwa_faqsw.html", "roamingbundle_faq.text", "roamingbundle_faqsw.text",
            "chat.html", "Theme.json", "AppFeatures_Config.xml", "OpenSans.ttf",
            "fonts/" + context.getString(R.string.font_regular), "fonts/" + context.getString(R.string.font_bold)};
        for (String name : names) {
            try (InputStream in = context.getAssets().open(name)) {
                // read() returns -1 on an empty asset, so this fails for a file that exists but
                // holds nothing. The try block closes each stream.
                assertTrue(name, in.read() >= 0);
            }
        }
    }
}
