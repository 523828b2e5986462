/*
 * Builds the home screen. It binds views, wires taps to other screens, shows cached balances,
 * starts network requests and checks Remote Config for a newer app version. refreshData starts
 * several parallel requests. The array replies go through fetchData into handleResponse, which
 * routes each one by its dataType string to a show or update method, while the tuzo reply goes to
 * PathApiCallback. Those methods save values through serverActivity or AppUtils preferences, and
 * updateBundleDisplay reads the same keys back for the selected tab, so preferences are the state
 * shared between network callbacks and the tab view. onResume registers the weather receiver and
 * posts sliderRunnable, and onPause undoes both, so the two callbacks must stay paired.
 */
package app.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.google.android.material.tabs.TabLayout;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.vodacom.tz.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapters2.BannerPagerAdapter;
import app.adapters2.DropdownSpinnerAdapter;
import app.model3.ConfigEntry;
import app.model3.TreeNode;
import app.purchase.DrasaTraHandler;
import app.ui2.AppUtils;
import app.ui2.LogoutCallback;
import app.ui2.ResultJsonCallback;

import tz.co.vodacom.myvodacomappandroid.BuyAirtimeActivity;
import tz.co.vodacom.myvodacomappandroid.BuyBundleActivity;
import tz.co.vodacom.myvodacomappandroid.CustomerCareActivity;
import tz.co.vodacom.myvodacomappandroid.LiveChat;
import tz.co.vodacom.myvodacomappandroid.MyBundleBalanceActivity;
import tz.co.vodacom.myvodacomappandroid.MyVodacom;
import tz.co.vodacom.myvodacomappandroid.NotificationActivity;
import tz.co.vodacom.myvodacomappandroid.RoamingBundleActivity;
import tz.co.vodacom.myvodacomappandroid.ServerActivity;
import tz.co.vodacom.myvodacomappandroid.TuzoPointActivity;
import tz.co.vodacom.myvodacomappandroid.heplers.Constant;

/**
 * Most state sits in public fields filled in onCreateView; helper classes such as PathApiCallback,
 * PromoSlideRunnable and HvcFlagCallback are handed this fragment, and every refresh path
 * dereferences these views, so they must be bound before refreshData first runs.
 */
public class HomeFragment extends Fragment {
    /**
     * Assigned only inside the Remote Config callback, and only when the remote version code is
     * higher than the installed one; otherwise it stays null.
     */
    public androidx.appcompat.app.AlertDialog alertDialog;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment; it
     * schedules sliderRunnable from both showBanners and onResume.
     */
    public Handler handler = new Handler();
    /** Shows the region's weather that HomePageActivity.loadWeather broadcasts. */
    public BroadcastReceiver weatherReceiver;
    /**
     * Cleared at the start of onPause and set again only as the last step of onResume, so it reads
     * false while onResume is still registering, refreshing and posting the slider.
     */
    public boolean isResumed = true;
    public LinearLayout sliderDots;
    /**
     * Page count taken from bannerAdapter; it is read again after every banner load and sizes
     * dotViews.
     */
    public int sliderCount;
    /**
     * One indicator per banner page, rebuilt by showBanners; index 0 gets the active drawable.
     */
    public ImageView[] dotViews;
    /**
     * Copied from sliderCount once banners have loaded.
     */
    public int bannerCount = 0;
    public int sliderPosition = 0;
    public ViewPager viewPager;
    public BannerPagerAdapter bannerAdapter;
    public LinearLayout tuzoLayout;
    public LinearLayout roamingLayout;
    public LinearLayout airtimeLayout;
    public TextView expireText;
    public LinearLayout refreshLayout;
    public ProgressBar bundleProgressBar;
    public Spinner languageSpinner;
    /**
     * Assigned in onCreateView and captured by the fetch-and-activate listener, which reads every
     * update-dialog string from it.
     */
    public FirebaseRemoteConfig mFirebaseRemoteConfig;

    /**
     * Each endpoint is built once, when the class loads, by joining the base-URL helper with a
     * relative path; being static final, the string never changes for the life of the process. The
     * airtime reply is routed to showAirtimeBalance.
     */
    public static final String airtimePath =
            androidx.core.util.RequestUrls.onBaseUrl(new StringBuilder(), "serviceBalance/airtime");

    /**
     * Fetched as a JSON object with a PathApiCallback tagged "tuzoBalance", not through fetchData,
     * because fetchData only accepts array replies.
     */
    public static final String tuzoPath =
            androidx.core.util.RequestUrls.onBaseUrl(new StringBuilder(), "CustomerAccount/tuzo");

    /**
     * Its array reply is routed to showBundleBalance, which fills the per-tab bundle preferences.
     */
    public static final String bundlesConsolidatedPath =
            androidx.core.util.RequestUrls.onBaseUrl(new StringBuilder(), "serviceBalance/bundlesConsolidated");

    /**
     * Its array reply is routed to updateBundleTotals, which sums unexpired bundles and finds the
     * latest expiry.
     */
    public static final String bundleDetailedPath =
            androidx.core.util.RequestUrls.onBaseUrl(new StringBuilder(), "serviceBalance/bundleDetailed");

    /**
     * Its array reply is routed to showBanners, which refills the banner list and the indicator
     * dots.
     */
    public static final String bannersPath =
            androidx.core.util.RequestUrls.onBaseUrl(new StringBuilder(), "banner/published/in_cache/app");


    /**
     * Created in onCreateView with the customer-name view and the tag "home". Preference reads and
     * writes, fetchCustomerAccount and MSISDN formatting all go through it, so refreshData and
     * updateBundleDisplay must not run before it exists.
     */
    public ServerActivity serverActivity;
    /**
     * By the preference keys in updateBundleDisplay, the tabs are 0 data, 1 voice, 2 SMS and 3
     * units; tab 3 starts hidden.
     */
    public TabLayout tabLayout;

    public View rootView;
    public TextView referMoreText;
    public TextView viewDetailsText;
    /**
     * Left null and then filled by getVersionCode each time it runs.
     */
    public PackageInfo pinfo;
    /**
     * Private preference file named "sharedPrefs"; its "language" entry (default "sw") decides
     * which language the spinner offers.
     */
    public SharedPreferences sharedPrefs;
    public TextView tuzoPointsText;
    public TextView timeEventText;
    public TextView updatedTimeText;
    public TextView airtimeText;
    public TextView balanceText;
    public TextView customerNameText;
    public TextView msisdnText;
    /**
     * The same list object is passed to BannerPagerAdapter, and showBanners clears and refills it
     * in place before calling notifyDataSetChanged, rather than assigning a new list.
     */
    public ArrayList<ConfigEntry> banners;
    /**
     * Null until the first showBanners; each banner load stores a new PromoSlideRunnable here, and
     * onPause removes whichever instance is stored at that moment.
     */
    public Runnable sliderRunnable;

    /**
     * The framework re-creates fragments through a public no-argument constructor after
     * configuration changes or process restarts, so no arguments are passed here.
     */
    public HomeFragment() {

    }

    /**
     * Asks Firebase Dynamic Links whether the host activity's launch intent carries a link; the
     * result arrives asynchronously to DeepLinkResultHandler only on success, since no failure
     * listener is attached.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.google.firebase.dynamiclinks.FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getActivity().getIntent())
                .addOnSuccessListener(new DeepLinkResultHandler(this));
    }

    /**
     * Order matters here: preferences and the root view come first, the Remote Config check is
     * started asynchronously, views are bound, and serverActivity is created before cached values
     * are shown or refreshData runs. Then listeners are attached, the current tab is rendered, and
     * the device-session and high-value requests are sent. The inflated root view is returned.
     */
    @Override
    public View onCreateView(
            LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        sharedPrefs = getActivity().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        rootView = layoutInflater.inflate(R.layout.fragment_home, viewGroup, false);
        // Only new_version_code gets a default, equal to the installed version code. If the fetch
        // brings no value, the comparison below is equal and no dialog appears: installed 120
        // gives "120", and 120 > 120 is false.
        final Map<String, String> remoteConfigDefaults = new HashMap();
        remoteConfigDefaults.put("new_version_code", String.valueOf(( getVersionCode())));

        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // With a 10-second minimum interval, fetches that repeat sooner are answered from the
        // cached config instead of the server.
        mFirebaseRemoteConfig.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(10L).build());
        mFirebaseRemoteConfig.setDefaultsAsync(new HashMap<String, Object>(remoteConfigDefaults));
        // Fetch the remote config, activate it and then check for a newer app version
        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(getActivity(), new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                // A failed fetch-and-activate skips the whole dialog path; nothing is shown or
                // retried here.
                boolean bl = task.isSuccessful();
                if (bl) {
                    String new_version_code = mFirebaseRemoteConfig.getString("new_version_code");
                    String newVersionDescription = mFirebaseRemoteConfig.getString("new_version_description");
                    String newversion_descriptionSw = mFirebaseRemoteConfig.getString("new_version_description_sw");
                    String newversionDescription = mFirebaseRemoteConfig.getString("decom_description");
                    String newversion_descriptionSW = mFirebaseRemoteConfig.getString("decom_description_sw");
                    String new_version_link = mFirebaseRemoteConfig.getString("new_version_link");
                    String new_version_link_m_pesa = mFirebaseRemoteConfig.getString("mpesa_link");

                    // "timer" comes from the active configs, else from the defaults, else 0
                    Long timer = mFirebaseRemoteConfig.getLong("timer");

                    // The remote string is parsed as an int and compared with the installed code:
                    // remote "125" against installed 120 builds and shows the dialog.
                    if (Integer.parseInt(new_version_code) > getVersionCode()) {
                        Rect rectangle = new Rect();
                        Window window = getActivity().getWindow();
                        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity(), R.style.CustomAlertDialog);
                        ViewGroup viewGroup = (ViewGroup) getActivity().findViewById(android.R.id.content);
                        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.pop_home_info, viewGroup, false);
                        TextView countDown = dialogView.findViewById(R.id.countDown);
                        // The countdown and days-left views start hidden; both are handed to
                        // PromoCountdownTimer below.
                        countDown.setVisibility(View.GONE);
                        TextView textData = dialogView.findViewById(R.id.text_data);
                        TextView days_left = dialogView.findViewById(R.id.days_left);
                        days_left.setVisibility(View.GONE);

                        textData.setText(newVersionDescription);

                        // Converts the remote "timer" value from days to milliseconds in long
                        // arithmetic: a timer of 3 gives 3 × 86,400,000 = 259,200,000 ms, the
                        // timer's total duration.
                        long daysInMillis = timer * 24L * 60L * 60L * 1000L;

                        String today = String.valueOf(daysInMillis);

                        ImageView closeImg = dialogView.findViewById(R.id.close);
                        Button goMpesa = dialogView.findViewById(R.id.goMpesa);
                        Button learn = dialogView.findViewById(R.id.learn);
                        Button dismiss = dialogView.findViewById(R.id.dismiss);

                        // The stored language defaults to "sw" and is upper-cased, so only "en" in
                        // any case selects English; every other value gets the Swahili description
                        // and the Swahili button labels.
                        String localfont = AppUtils.getPreference(getContext(), "language", "sw").toUpperCase();
                        if (localfont.equals("EN")) {
                            textData.setText(newVersionDescription);
                        } else {
                            textData.setText(newversion_descriptionSw);

                            goMpesa.setText("Nenda kwenye M-Pesa sasa");
                            learn.setText("Jifunze zaidi");
                            dismiss.setText("Funga");
                        }
                        // The timer runs for daysInMillis with a one-second tick and receives both
                        // decommission descriptions along with the views and buttons, on top of
                        // the text already set above.
                        PromoCountdownTimer currentCountTimer = new PromoCountdownTimer(HomeFragment.this, daysInMillis, 1000L, countDown, closeImg, days_left, dismiss, localfont, textData, newversionDescription, newversion_descriptionSW, goMpesa, learn);
                        currentCountTimer.start();

                        // Each listener receives this fragment; only goMpesa also carries a URL,
                        // the one read from the mpesa_link key.
                        closeImg.setOnClickListener(new DismissClickListener(HomeFragment.this));
                        goMpesa.setOnClickListener(new ReportUtils(HomeFragment.this, new_version_link_m_pesa));
                        learn.setOnClickListener(new CloseClickListener(HomeFragment.this));
                        dismiss.setOnClickListener(new CancelClickListener(HomeFragment.this));
                        // The custom view must be set on the builder before builder.create()
                        // creates the dialog.
                        builder.setView(dialogView);
                        alertDialog = builder.create();
                        // A full-screen window with a transparent background lets the custom
                        // layout draw its own shape, with the content behind it blurred.
                        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        alertDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
                        // With both cancel paths off, Back and outside touches do nothing, so the
                        // dialog closes only through its button and image listeners.
                        alertDialog.setCancelable(false);
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.show();
                    }
                }
            }
        });

        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        airtimeLayout = (LinearLayout) rootView.findViewById(R.id.linear_layout_airtime);
        roamingLayout = (LinearLayout) rootView.findViewById(R.id.linear_layout_roaming);
        tuzoLayout = (LinearLayout) rootView.findViewById(R.id.linear_layout_tuzo);
        refreshLayout = (LinearLayout) rootView.findViewById(R.id.linear_layout_home_refresh);
        expireText = (TextView) rootView.findViewById(R.id.expire);
        languageSpinner = rootView.findViewById(R.id.change_language);

        LinearLayout weatherLayout = (LinearLayout) rootView.findViewById(R.id.weather_app);
        ImageButton weatherimgerbutton = (ImageButton) rootView.findViewById(R.id.weather_icon);
        TextView weatherTxt = (TextView) rootView.findViewById(R.id.weather_title);
        // Created here but registered only in onResume, for the "weather_data" action, and
        // unregistered in onPause, so broadcasts reach it only while the fragment is resumed. It
        // trims the "region" extra and reveals the weather row on the first broadcast.
        weatherReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                weatherTxt.setText(intent.getStringExtra("region").trim() + ": " + intent.getStringExtra("condition"));
                weatherLayout.setVisibility(View.VISIBLE);
            }
        };
        // Index 0 is a prompt with an empty key, and index 1 is whichever language is not stored
        // now: stored "sw" adds English with key "en", anything else adds Swahili with key "sw".
        ArrayList<TreeNode> options = new ArrayList<>();
        banners = new ArrayList<>();
        options.add(new TreeNode(getString(R.string.change_language), ""));
        try {
            String check = sharedPrefs.getString("language", "sw");
            if (check.equals("sw")) {
                options.add(new TreeNode(getString(R.string.english), "en"));
            } else {
                options.add(new TreeNode(getString(R.string.swahili), "sw"));
            }
        } catch (Exception r) {
        }
        DropdownSpinnerAdapter adapter = new DropdownSpinnerAdapter(getContext(), R.layout.language_spiner_item, options);
        languageSpinner.setAdapter(adapter);
        languageSpinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                        // A Spinner reports position 0 on its first layout, so skipping position 0
                        // stops the prompt from switching language when the screen opens.
                        if (position > 0) {
                            try {
                                // The analytics event names the target language: a current "sw"
                                // logs "English".
                                String check = sharedPrefs.getString("language", "sw");
                                if (check.equals("sw")) {
                                    MyVodacom.logEvent("ChangeLanguage", "English");
                                } else {
                                    MyVodacom.logEvent("ChangeLanguage", "Swahili");
                                }
                                // Recreates the activity with the chosen key and passes the same
                                // key to setLanguage; any exception is swallowed, so a failed
                                // switch shows no message.
                                AppUtils.recreateActivity(getContext(), options.get(position).key);
                                androidx.compose.ui.text.font.t_2.getInstance(getContext()).setLanguage(options.get(position).key);

                            } catch (Exception x) {

                            }

                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                }

        );

        bundleProgressBar = (ProgressBar) rootView.findViewById(R.id.pb_green_background);

        tabLayout.getTabAt(3);
        // Tab 3 (units) stays hidden until showBundleBalance receives more than three balance
        // entries.
        tabLayout.getTabAt(3).view.setVisibility(View.GONE);
        // Any tab selection re-renders balanceText from stored preferences only; it starts no
        // network request.
        TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                final int position = tab.getPosition();

                updateBundleDisplay();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
        // Register the tab listener only once
        tabLayout.addOnTabSelectedListener(tabSelectedListener);


        timeEventText = (TextView) rootView.findViewById(R.id.text_view_time_event);
        this.referMoreText = (TextView) rootView.findViewById(R.id.refer_more);
        TextView buyMoreText = (TextView) rootView.findViewById(R.id.total_bundles);
        balanceText = (TextView) rootView.findViewById(R.id.balance);
        updatedTimeText = (TextView) rootView.findViewById(R.id.text_view_updated_time);
        airtimeText = (TextView) rootView.findViewById(R.id.text_view_home_airtime);
        viewDetailsText = (TextView) rootView.findViewById(R.id.text_view_view_details);
        customerNameText = (TextView) rootView.findViewById(R.id.text_view_customer_name);
        msisdnText = (TextView) rootView.findViewById(R.id.text_view_customer_msisdn);
        TextView redeemTuzoPointText = (TextView) rootView.findViewById(R.id.text_view_redeem_tuzo_point);
        tuzoPointsText = (TextView) rootView.findViewById(R.id.text_view_home_tuzo);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);

        //slider dots
        sliderDots = (LinearLayout) rootView.findViewById(R.id.SliderDots);
        //initializing view pager adapter
        bannerAdapter = new BannerPagerAdapter(this, banners);
        viewPager.setAdapter(bannerAdapter);
        // Sized from the adapter count at creation time, before any banners have been fetched;
        // showBanners replaces this array after each load.
        sliderCount = bannerAdapter.getCount();
        dotViews = new ImageView[sliderCount];
        // The dots container starts hidden; showBanners rebuilds its children without changing its
        // visibility.
        sliderDots.setVisibility(View.GONE);

        LinearLayout socialLogins = (LinearLayout) rootView.findViewById(R.id.socialLogins);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {

                for (int z = 0; z < sliderCount; z++) {
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {


            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        airtimeText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AppUtils.showAirtimeDetails(getContext());
            }
        });

        rootView.findViewById(R.id.text_view_recharge_airtime)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MyVodacom.logEvent("home_airtime_recharge", "Home Airtime Recharge");
                                Intent intent = new Intent(getActivity(), BuyAirtimeActivity.class);
                                startActivity(intent);
                            }
                        });

        rootView.findViewById(R.id.notifications)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MyVodacom.logEvent("Notification", "Notification");
                                Intent intent = new Intent(getActivity(), NotificationActivity.class);
                                startActivity(intent);
                            }
                        });
        // Must be constructed before the cached-value branch and refreshData below, because both
        // read and write through it.
        serverActivity = new ServerActivity(getActivity(), customerNameText, "home");


        // Both flags go through the same static preferences field, one through the class and one
        // through the instance, and both default to true, so a fresh install takes the refresh
        // branch. Only isAppReload is set to false afterwards.
        Boolean firstTime = ServerActivity.preferences.getBoolean("isFirstTime", true);
        Boolean reloading = serverActivity.preferences.getBoolean("isAppReload", true);
        if (firstTime || reloading) {
            AppUtils.showSuccessMessage(getContext(), getString(R.string.update_customer));
            refreshData();
            serverActivity.saveBoolean("isAppReload", false);
        } else {
            // Cached branch: the defaults "Refresh", "Welcome-", "0.00", "0 GB" and "0" show when
            // nothing has been stored yet. onResume still calls refreshData, so these values last
            // only until the replies arrive.
            updatedTimeText.setText(serverActivity.getPreference("refreshing_time", "Refresh"));
            customerNameText.setText(serverActivity.getPreference("customerName", "Welcome-"));

            // The stored airtime value is the raw MainAccount amount saved by showAirtimeBalance,
            // formatted by formatAmountFromCents into the money_tsh string.
            airtimeText.setText(
                    String.format(
                            getString(R.string.money_tsh),
                            AppUtils.formatAmountFromCents(
                                    serverActivity.getPreference("airtimeBalance", "0.00"))));
            balanceText.setText(
                    serverActivity.getPreference("bundleData", "0 GB")
            );
            tuzoPointsText.setText(
                    String.format(
                            getString(R.string.tuzo_points),
                            AppUtils.formatGrouped(serverActivity.getPreference("tuzoBalance", "0"))));

        }

        // ALL_LAST_DATE exists only after updateBundleTotals has stored a "yyyy-MM-dd HH:mm:ss"
        // string, and both the date and the time part of the expiry text come from that one value.
        if (sharedPrefs.contains("ALL_LAST_DATE")) {
            expireText.setText(String.format(getResources().getString(R.string.bundle_expire), AppUtils.formatDisplayDate(AppUtils.getPreference(getContext(), "ALL_LAST_DATE", "--")), AppUtils.formatTimeOnly(AppUtils.getPreference(getContext(), "ALL_LAST_DATE", "--"))));
        }
        String formattedMsisdn = serverActivity.getFormattedMsisdn();
        msisdnText.setText(formattedMsisdn);


        androidx.activity.k_2 loadPlan;
        // Construction is serialized with other code that locks on DrasaTraHandler.class.
        synchronized(DrasaTraHandler.class) {
            loadPlan = new androidx.activity.k_2();
        }
        Context loadPlanContext = getContext();
        String rawMsisdn = serverActivity.getRawMsisdn();
        // Any exception from this call is printed and ignored, so view creation goes on.
        try {
            loadPlan.p(loadPlanContext, rawMsisdn, "", "");
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The greeting is set here for the first display and again on every onResume, so it
        // follows the clock across resumes.
        updateGreeting();

        rootView.findViewById(R.id.whatsapp)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // getPackageInfo throws NameNotFoundException when the messaging app's
                            // package is not installed; that exception is the install check, and
                            // it leads to the toast instead of opening the link.
                            getActivity().getPackageManager().getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse("https://api.whatsapp.com/send?phone=255700000000"));
                            startActivity(i);
                        } catch (PackageManager.NameNotFoundException e) {
                            Toast.makeText(getActivity(), "Whatsapp app not installed in your phone", Toast.LENGTH_SHORT).show();
                        }

                    }
                });


        rootView.findViewById(R.id.livechat)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MyVodacom.logEvent("live_chat", "Help Live Chat");
                                Intent intent = new Intent(getActivity(), LiveChat.class);
                                startActivity(intent);
                            }
                        });

        rootView.findViewById(R.id.sendemail)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The body text includes the stored customer name, which is empty
                                // when none is saved.
                                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:support@mobile-operator.example"));
                                i.putExtra(Intent.EXTRA_SUBJECT, "My Carrier App");
                                i.putExtra(Intent.EXTRA_TEXT, "Hello, this is " + AppUtils.getPreference(getActivity(), "customerName", ""));
                                startActivity(i);
                            }
                        });

        rootView.findViewById(R.id.selfcare)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), CustomerCareActivity.class);
                                startActivity(intent);
                            }
                        });

        this.referMoreText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyVodacom.logEvent("buy_home", "Buy Home Top");
                        Intent intent = new Intent(getActivity(), BuyBundleActivity.class);
                        startActivity(intent);
                    }
                });


        viewDetailsText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyVodacom.logEvent("view_bundle_details", "View Balance Details");
                        Intent intent = new Intent(getActivity(), MyBundleBalanceActivity.class);
                        startActivity(intent);
                    }
                });

        refreshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyVodacom.logEvent("Refresh", "Refresh Home");
                Toast.makeText(getActivity(), "refreshing", Toast.LENGTH_LONG).show();
                // A manual refresh takes the same path as onResume, so every endpoint is fetched
                // again and the updated time is reset.
                refreshData();
            }
        });
        airtimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyVodacom.logEvent("ViewAirtimeDetails", "View Airtime Details");

                AppUtils.showAirtimeDetails(getContext());
            }
        });

        roamingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyVodacom.logEvent("Roaming", "Roaming");
                Intent intent = new Intent(getActivity(), RoamingBundleActivity.class);
                startActivity(intent);
            }
        });

        tuzoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyVodacom.logEvent("home_tuzo", "Home Tuzo");
                Intent intent = new Intent(getActivity(), TuzoPointActivity.class);
                startActivity(intent);
            }
        });

        // Renders the currently selected tab from preferences right away, before any network
        // reply.
        updateBundleDisplay();

        // An FCM token is registered only when the "GCM" preference is not true; the null check
        // keeps a detached fragment from reaching the preference call.
        if (getContext() != null && !AppUtils.getPreferences(getContext()).getBoolean("GCM", false))
            AppUtils.registerFcmToken(getContext());

        //CHECK LOGGED IN - ACCOUNT
        final Context context = getContext();

        // Body for the session check: the device's ANDROID_ID under "deviceId". A JSONException is
        // only printed, so the request is still sent with whatever the payload holds.
        JSONObject payload = new JSONObject();
        try {
            payload.put("deviceId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // This URL is built from Constant.getBaseUrl, not from the onBaseUrl helper the other
            // endpoints use. The JSON reply goes to LogoutCallback, and any exception while
            // building or sending the request is swallowed.
            String checkUrl = Constant.getBaseUrl() + "CustomerAccount/logged-in-devices/check";
            ANRequest.PostRequestBuilder checkRequestBuilder = new ANRequest.PostRequestBuilder<>(checkUrl);
            checkRequestBuilder.addHeaders("Authorization", ServerActivity.getUserToken(context));
            checkRequestBuilder.addHeaders("Content-Type", "application/json");
            checkRequestBuilder.addJSONObjectBody(payload);
            checkRequestBuilder.priority = Priority.LOW;

            new ANRequest<>(checkRequestBuilder).getAsJSONObject(new LogoutCallback(context));
        } catch (Exception ex) {

        }

        // High-value check: the GET reply is wrapped in ResultJsonCallback around an
        // HvcFlagCallback that holds this fragment and the badge icon.
        ImageView hvcIcon = rootView.findViewById(R.id.hvc_icon);
        final Context ctx = getContext();
        HvcFlagCallback hvcFlagCallback = new HvcFlagCallback(this, hvcIcon);
        final String path = androidx.core.util.RequestUrls.onBaseUrl(new StringBuilder(), "CustomerAccount/is-high-value");

        ANRequest.GetRequestBuilder hvcRequestBuilder = new ANRequest.GetRequestBuilder<>(path);
        hvcRequestBuilder.addHeaders("Authorization", ServerActivity.getUserToken(ctx));
        hvcRequestBuilder.addHeaders("Content-Type", "application/json");
        hvcRequestBuilder.priority = Priority.LOW;
        new ANRequest<>(hvcRequestBuilder).getAsJSONObject(new ResultJsonCallback(hvcFlagCallback));

        return rootView;
    }

    /**
     * Every onPause follows an onResume that registered weatherReceiver, so this unregister always
     * has a matching registration; unregisterReceiver throws IllegalArgumentException for a
     * receiver that is not registered, so neither call may move on its own. Removing
     * sliderRunnable stops banner advances while the fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
        requireContext().unregisterReceiver(weatherReceiver);
        if (handler != null) {
            handler.removeCallbacks(sliderRunnable);
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        // From API 26 the flags overload is used with RECEIVER_NOT_EXPORTED, which keeps other
        // apps from delivering to this receiver; older versions have only the two-argument
        // overload.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
            requireContext().registerReceiver(weatherReceiver, new IntentFilter("weather_data"), Context.RECEIVER_NOT_EXPORTED);
        else
            requireContext().registerReceiver(weatherReceiver, new IntentFilter("weather_data"));
        updateGreeting();
        // Data is fetched again on every resume, including the first, even when onCreateView has
        // just refreshed.
        refreshData();
        isResumed = true;
        // The slider is first advanced ten seconds after resuming.
        handler.postDelayed(sliderRunnable, 10000L);
    }

    /**
     * Starts every request without waiting, so the replies arrive in any order and each updates
     * only its own views and keys. The stored refresh time is the moment the requests are sent,
     * not when the replies come back. The tuzo endpoint answers with an object, so it uses
     * getAsJSONObject with PathApiCallback instead of fetchData.
     */
    public void refreshData() {
        serverActivity.fetchCustomerAccount();
        fetchData(bundlesConsolidatedPath, "consolidatedBundle");
        fetchData(airtimePath, "airtimeBalance");
        PathApiCallback callback = new PathApiCallback(HomeFragment.this, "tuzoBalance");

        ANRequest.GetRequestBuilder requestBuilder = new ANRequest.GetRequestBuilder<>(tuzoPath);
        requestBuilder.addHeaders("Authorization", ServerActivity.getUserToken(getContext()));
        requestBuilder.addHeaders("Content-Type", "application/json");
        requestBuilder.priority = Priority.LOW;

        new ANRequest<>(requestBuilder).getAsJSONObject(callback);
        fetchData(bundleDetailedPath, "bundleDetailed");
        fetchData(bannersPath, "bannersItems");
        // The pattern puts the localized "at" word in quotes, so the formatter copies it
        // literally; hh is the 12-hour clock and aa the AM/PM marker. The result is stored under
        // "refreshing_time", which the cached branch of onCreateView shows.
        SimpleDateFormat dateformat = new SimpleDateFormat(androidx.compose.foundation.gestures.r.builderOf("dd/MM/yyyy '")
                .append(getString(R.string.at)).append("' hh:mmaa").toString());
        Date date = new Date();

        String strRawDate = dateformat.format(date);
        serverActivity.saveString("refreshing_time", strRawDate);
        updatedTimeText.setText(strRawDate);

    }

    /**
     * Sends an authorized low-priority GET and expects a JSON array. Each reply goes to
     * handleResponse together with the dataType tag the caller chose, and that tag alone decides
     * which method handles it.
     */
    public void fetchData(String url, final String dataType) {
        ANRequest.GetRequestBuilder requestBuilder = new ANRequest.GetRequestBuilder<>(url);
        requestBuilder.addHeaders("Authorization", ServerActivity.getUserToken(getContext()));
        requestBuilder.addHeaders("Content-Type", "application/json");
        requestBuilder.priority = Priority.LOW;

        new ANRequest<>(requestBuilder).getAsJSONArray(
                new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray json) {
                        handleResponse(json, dataType);
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Only errors with a nonzero code, meaning the server answered with an
                        // HTTP status, are logged; failures with code 0 are dropped without
                        // notice.
                        if (anError.getErrorCode() != 0) {
                            androidx.activity.ErrorResponses.log(anError);
                        }
                    }
                });
    }

    /**
     * First maps the tag to a number, then the number to a handler: "bundleDetailed" gives 4,
     * which calls updateBundleTotals. An unknown tag leaves key 0 and does nothing. A wrong reply
     * type fails the cast, and that exception, like any other thrown by a handler, is swallowed
     * here.
     */
    public void handleResponse(Object response, String dataType) {
        int key = 0;
        try {
            switch (dataType) {
                case "airtimeBalance":
                    key = 1;
                    break;
                case "bundleDetailed":
                    key = 4;
                    break;
                case "tuzoBalance":
                    key = 2;
                    break;
                case "consolidatedBundle":
                    key = 3;
                    break;
                case "bannersItems":
                    key = 5;
                    break;
            }
            switch (key) {
                case 1:
                    showAirtimeBalance(response);
                    break;
                case 2:
                    showTuzoBalance(response);
                    break;
                case 3:
                    showBundleBalance(response);
                    break;
                case 4:
                    updateBundleTotals((JSONArray) response);
                    break;
                case 5:
                    showBanners((JSONArray) response);
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Each item needs id, link, banner, direction, and a label and a description object with a
     * language child named by the stored language. A missing key throws JSONException and ends the
     * whole update: items added so far stay in the list, but notifyDataSetChanged, the dots and
     * the slider are skipped.
     */
    public final void showBanners(JSONArray response) {
        try {
            banners.clear();
            for (int x = 0; x < response.length(); x++) {
                JSONObject bannerItem = response.getJSONObject(x);
                String banner_id = bannerItem.getString("id");
                // With the default language "sw", this reads label.language.sw; a reply without
                // that child throws.
                String banner_name = bannerItem.getJSONObject("label").getJSONObject("language").getString(AppUtils.getPreference(getContext(), "language", "sw"));
                String banner_description = bannerItem.getJSONObject("description").getJSONObject("language").getString(AppUtils.getPreference(getContext(), "language", "sw"));

                String banner_url = bannerItem.getString("link");
                String banner_image = bannerItem.getString("banner");
                String banner_direction = bannerItem.getString("direction");
                banners.add(new ConfigEntry(banner_id, banner_name, banner_url, banner_description, banner_image, banner_direction));
            }
            bannerAdapter.notifyDataSetChanged();

            // The dots are rebuilt from scratch, one per page, with 8-pixel left and right margins
            // so they sit apart.
            sliderCount = bannerAdapter.getCount();
            dotViews = new ImageView[sliderCount];
            sliderDots.removeAllViews();
            for (int i = 0; i < sliderCount; i++) {
                dotViews[i] = new ImageView(getActivity());
                dotViews[i].setImageDrawable(androidx.core.content.ContextCompat.getDrawable(getContext(), R.drawable.dot_non_active));

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                //Setup margins (left, top, right, bottom).
                params.setMargins(8, 0, 8, 0);
                sliderDots.addView(dotViews[i], params);
            }

            // The check covers an empty reply, where the array has length 0 and there is no first
            // dot to mark active.
            if (dotViews.length > 0)
                dotViews[0].setImageDrawable(androidx.core.content.ContextCompat.getDrawable(getContext(), R.drawable.dot_active));

            bannerCount = sliderCount;
            // Each load creates a fresh slider runnable and schedules its first run six seconds
            // later.
            sliderRunnable = new PromoSlideRunnable(this);
            handler.postDelayed(sliderRunnable, 6000L);

        } catch (JSONException e) {
        }
    }

    /**
     * Shows the stored value for the selected tab. getSelectedTabPosition returns -1 when no tab
     * is selected, which falls to the empty default. Tabs 1 to 3 set fixed progress values, while
     * tab 0 leaves the bar untouched.
     */
    public final void updateBundleDisplay() {
        int tabPosition = tabLayout.getSelectedTabPosition();

        switch (tabPosition) {
            case 0:
                balanceText.setText(serverActivity.getPreference("bundleData", "-- GB"));
                float allData = Float.parseFloat(serverActivity.getPreference("ALL_DATA", "0"));
                break;
            case 1:
                balanceText.setText(serverActivity.getPreference("bundleVoice", "0 Min"));
                bundleProgressBar.setProgress(40);

                break;
            case 2:
                try {
                    // SMS counts are shortened with integer division: 999 stays "999", 1,999
                    // becomes "1K", and 2,345,678 becomes "2M". A stored value that does not parse
                    // throws, and the previous text stays.
                    String animals = serverActivity.getPreference("bundleSms", "0");
                    int sms = Integer.parseInt(animals);
                    balanceText.setText(String.valueOf(sms));
                    if (sms > 999999) {
                        int mil = sms / 1000000;
                        balanceText.setText(mil + "M");
                    } else if (sms > 999) {
                        int thousand = sms / 1000;
                        balanceText.setText(thousand + "K");
                    }
                    bundleProgressBar.setProgress(90);

                } catch (Exception e) {
                }
                break;
            case 3:
                balanceText.setText(serverActivity.getPreference("bundleUnits", "0"));
                bundleProgressBar.setProgress(0);
                break;
            default:
        }

    }

    /**
     * Only bundles whose toDate lies after the current time add to the voice, SMS and data totals,
     * but every bundle, expired or not, takes part in finding the latest expiry. The totals and
     * that date are saved as strings for the tabs and the expiry text.
     */
    public final void updateBundleTotals(JSONArray response) {
        Date maxDate = null;
        int sdata = 0;
        int voice = 0;
        int sms = 0;
        try {
            // A bundle that is still valid adds sumValueFor of its desc to all three totals. An
            // expired bundle adds nothing but can still become maxDate if its date is the latest.
            for (int x = 0; x < response.length(); x++) {
                JSONObject bundleItem = response.getJSONObject(x);
                String d = bundleItem.getJSONObject("validityPeriod").getJSONObject("toDate").getString("dateString");
                Date date = AppUtils.parseDateTime(d);
                Date currentDate = AppUtils.currentDateTime();
                if (date.after(currentDate)) {
                    String desc = bundleItem.getString("desc");
                    voice += AppUtils.sumValueFor("voice", desc);
                    sms += AppUtils.sumValueFor("sms", desc);
                    sdata += AppUtils.sumValueFor("data", desc);
                }
                // The first item seeds maxDate and later items replace it only when they are
                // later. With an empty array maxDate stays null, the format call below throws, and
                // handleResponse swallows it, so ALL_LAST_DATE keeps its old value after the three
                // totals have been saved.
                if (maxDate == null) {
                    maxDate = AppUtils.parseDateTime(d);
                }
                // Keep the latest expiry date
                if (maxDate.before(date)) {
                    maxDate = AppUtils.parseDateTime(d);
                }
            }

            AppUtils.savePreference(getContext(), "ALL_SMS", String.valueOf(sms));
            AppUtils.savePreference(getContext(), "ALL_VOICE", String.valueOf(voice));

            AppUtils.savePreference(getContext(), "ALL_DATA", String.valueOf(sdata));
            // An English locale keeps the stored digits and layout the same whatever the device
            // locale, so the expiry text and onCreateView can parse the same string back.
            SimpleDateFormat e = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            String date = e.format(maxDate);
            AppUtils.savePreference(getContext(), "ALL_LAST_DATE", date);

            expireText.setText(String.format(getResources().getString(R.string.bundle_expire), AppUtils.formatDisplayDate(AppUtils.getPreference(getContext(), "ALL_LAST_DATE", "--")), AppUtils.formatTimeOnly(AppUtils.getPreference(getContext(), "ALL_LAST_DATE", "--"))));
            float allData = Float.parseFloat(serverActivity.getPreference("ALL_DATA", "0"));
        } catch (JSONException e) {
        }
    }

    /**
     * Reads details.loyaltyAccountBalance and details.loyaltyAccountAmount and saves both. The
     * balance is stored under "tuzoBalance", the key the cached branch of onCreateView shows, and
     * is displayed with digit grouping.
     */
    public void showTuzoBalance(Object response) {
        try {
            JSONObject responseData = (JSONObject) response;
            JSONObject details = responseData.getJSONObject("details");
            String loyaltyAmount = details.getString("loyaltyAccountAmount");
            String loyaltyBalance = details.getString("loyaltyAccountBalance");
            serverActivity.saveString("tuzoBalance", loyaltyBalance);
            serverActivity.saveString("tuzoAmount", loyaltyAmount);
            tuzoPointsText.setText(
                    String.format(
                            getString(R.string.tuzo_points), AppUtils.formatGrouped(loyaltyBalance)));
        } catch (Exception error) {
        }
    }

    /**
     * Saves every balance entry under its own type name; only "MainAccount" also updates the
     * "airtimeBalance" key and the airtime text. If several items carry MainAccount, the last one
     * wins. A failure part-way keeps the saves already made.
     */
    public void showAirtimeBalance(Object response) {
        try {
            JSONArray responseData = (JSONArray) response;
            for (int x = 0; x < responseData.length(); x++) {

                JSONObject item = responseData.getJSONObject(x);

                JSONObject details = item.getJSONObject("details");

                JSONArray balanceArr = details.getJSONArray("balanceAmount");
                for (int i = 0; i < balanceArr.length(); i++) {
                    JSONObject accountInfo = balanceArr.getJSONObject(i);
                    String accountAmount = accountInfo.getString("amount");
                    String accountType = accountInfo.getString("type");

                    serverActivity.saveString(accountType, accountAmount);
                    if (accountType.equals("MainAccount")) {
                        serverActivity.saveString("airtimeBalance", accountAmount);
                        airtimeText.setText(
                                String.format(getString(R.string.money_tsh),
                                        AppUtils.formatAmountFromCents(accountAmount)));
                    }
                }
            }
        } catch (Exception error) {
        }
    }

    /**
     * Positional: entries 0, 1 and 2 of the first item's balanceAmount are data, voice and SMS.
     * Fewer than three entries throws before any save, so nothing changes.
     */
    public void showBundleBalance(Object response) {
        try {
            JSONArray responseData = (JSONArray) response;
            JSONObject item = responseData.getJSONObject(0);
            JSONObject details = item.getJSONObject("details");
            JSONArray balanceArr = details.getJSONArray("balanceAmount");
            JSONObject dataItem = balanceArr.getJSONObject(0);

            long data = balanceArr.getJSONObject(0).getInt("amount");
            int voice = balanceArr.getJSONObject(1).getInt("amount");
            int sms = balanceArr.getJSONObject(2).getInt("amount");
            // Voice is divided by 60 with integer division: 3,725 gives "62", and 59 gives "0".
            String voiceMinutes = (voice / 60) + "";
            String smsUnits = sms + "";

            serverActivity.saveString("bundleData", AppUtils.formatDataAmount(data));
            serverActivity.saveString(
                    "bundleVoice", String.format(getString(R.string.minutes), String.valueOf(voiceMinutes)));
            serverActivity.saveString("bundleSms", smsUnits);
            // A fourth entry holds units and makes tab 3 visible; nothing here hides the tab again
            // when a later reply has only three entries.
            if (balanceArr.length() > 3) {
                int units = balanceArr.getJSONObject(3).getInt("amount");
                serverActivity.saveString("bundleUnits", String.valueOf(units));
                tabLayout.getTabAt(3).view.setVisibility(View.VISIBLE);
            }
            // The data text is set first, then updateBundleDisplay overwrites it when a tab other
            // than data is selected.
            balanceText.setText(serverActivity.getPreference("bundleData", "-- GB"));
            updateBundleDisplay();
        } catch (Exception error) {
        }
    }

    /**
     * Returns the installed package's versionCode; it is used both as the Remote Config default
     * and as the value the remote code must exceed.
     */
    public int getVersionCode() {
        pinfo = null;
        try {
            String v;
            pinfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            v = String.valueOf(pinfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return pinfo.versionCode;
    }

    /**
     * HOUR_OF_DAY runs from 0 to 23, so exactly one branch always matches: 0 to 11 morning, 12 to
     * 15 afternoon, 16 to 23 evening. For example, 15:59 gives afternoon and 16:00 gives evening.
     */
    public void updateGreeting() {
        java.util.Calendar calendarInstance = java.util.Calendar.getInstance();
        int hour = calendarInstance.get(Calendar.HOUR_OF_DAY);
        if ((hour >= 0) && (hour < 12)) {
            timeEventText.setText(getString(R.string.good_morning));
        } else if ((hour >= 12) && (hour < 16)) {
            timeEventText.setText(getString(R.string.after_noon));
        } else if ((hour >= 16) && (hour < 21)) {
            timeEventText.setText(getString(R.string.evening));
        } else if ((hour >= 21) && (hour < 24)) {
            timeEventText.setText(getString(R.string.evening));
        }
    }

}
