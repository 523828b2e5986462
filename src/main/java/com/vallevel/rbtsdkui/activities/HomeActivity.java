/*
 * Runs the main SDK screen: a ViewPager of discover, store and activity pages, plus a profile page
 * in the bottom-navigation layout. The pages sit under a top TabLayout when k_2.g() is true and
 * above a BottomNavigationView otherwise. handleIntent settles defaultTab and
 * discoverStackItemType from app config and intent extras, and initViews finds the views and picks
 * one navigation widget. initData builds the pager and opens defaultTab, while initListeners and
 * onCreateOptionsMenu style the toolbar. On each page selection pageChangeListener syncs the
 * navigation widget, title, menu items and toolbar, stops the speech helper and calls fragment
 * onResume and onPause directly.
 */
package com.vallevel.rbtsdkui.activities;

import app.rbt.RbtUtils;
import app.rbt.SdkState;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.k_2;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import app.adapters.TabFragmentAdapter;
import app.api.PreferenceStore;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import settings.RuntimeSettings;
import app.ui.BaseActivity;
import app.ui3.ActivityHistoryFragment;
import app.ui3.HomeDiscoverFragment;
import app.ui3.ProfileFragment;
import app.ui3.RingtoneScreen;

import com.google.android.gms.measurement.internal.z_2;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.vallevel.rbtsdkui.analytics.AnalyticsCloud;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.Baseline2DTO;
import com.vodacom.tz.R;

import java.util.Map;

import base.BaseFragment;

/**
 * Implements the fragment event listener so a page can ask it to switch pages through onEvent.
 */
public class HomeActivity extends BaseActivity implements BaseFragment.EventListener<BaseFragment, Object> {

    public static final int FIRST_INDEX = 0;
    public ActivityHistoryFragment activityFragment;
    public BottomNavigationView bottomNavigationView;
    public AppBarLayout appBarLayout;
    public RingtoneScreen storeFragment;
    public ProfileFragment profileFragment;
    public HomeDiscoverFragment discoverFragment;
    public TabLayout tabLayout;
    public Menu optionsMenu;
    public LinearLayout homeMainLayout;
    /**
     * Bottom-navigation item checked by the last page selection; until the first one it is null,
     * and onPageSelected unchecks item 0 instead.
     */
    public MenuItem selectedMenuItem;
    public ViewPager viewPager;
    /**
     * Page shown first. handleIntent overwrites it from config and intent extras, and initData,
     * initListeners and onCreateOptionsMenu all read it.
     */
    public int defaultTab = FIRST_INDEX;
    /**
     * Passed to HomeDiscoverFragment under key:discover-stack-item-type; an intent carrying that
     * extra replaces it and forces page 0.
     */
    public int discoverStackItemType = 2;

    @Override
    public void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager_main);
        SdkState.getInstance().getServiceManager().eventListener = this;
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        homeMainLayout = (LinearLayout) findViewById(R.id.layout_home_main);
        // Only one navigation widget is assigned and shown: with k_2.g() true bottomNavigationView
        // stays null, otherwise tabLayout does, and later code branches on k_2.g() or null-checks
        // to match.
        if (k_2.g()) {
            tabLayout = (TabLayout) findViewById(R.id.home_tab_layout);
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            bottomNavigationView = findViewById(R.id.bottom_nav_view_main);
            bottomNavigationView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void initListeners() {
        setActionBarIconTinted(R.drawable.ic_arrow_left_white_24dp, R.color.toolbar_back_color_discover_page);

        setActionBarColor(R.color.toolbar_background, true);
        setActionBarElevation(getResources().getDimension(R.dimen.toolbar_elevation));
        setTitleColor(R.color.toolbar_title_color_home);
        // optionsMenu may still be null here, so the search icon tint is skipped;
        // onCreateOptionsMenu repeats this call once the menu exists.
        updateToolbarForTab(defaultTab);
    }

    public BottomNavigationView.OnNavigationItemSelectedListener navigationListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            selectNavItem(item);
            return true;
        }
    };

    /**
     * Maps a bottom-navigation item id to its page: home 0, store 1, activity 2, profile 3; any
     * other id leaves pos at 0. When the page actually changes, the pager also fires
     * onPageSelected, which repeats the title and menu work and restyles the toolbar.
     */
    public final void selectNavItem(MenuItem item) {
        int pos = 0;
        item.setChecked(true);
        final int itemId = item.getItemId();
        if (itemId == R.id.action_home) {
            pos = 0;
        } else if (itemId == R.id.action_activity) {
            pos = 2;
        } else if (itemId == R.id.action_store) {
            pos = 1;
        } else if (itemId == R.id.action_profile) {
            pos = 3;
        }
        viewPager.setCurrentItem(pos);
        updateTitleForTab(pos);
        updateMenuItemVisibility(pos);
    }

    /**
     * Returns early until the menu is inflated, which is why onCreateOptionsMenu calls this again.
     * Positions outside 0-3 change nothing.
     */
    public final void updateMenuItemVisibility(final int pos) {
        if (optionsMenu == null)
            return;

        Map<String, String> languageMap = AppConfigDataManipulator.getConfigLanguage();

        switch (pos) {
            case 0://Home
                optionsMenu.findItem(R.id.action_search).setVisible(true);
                optionsMenu.findItem(R.id.action_music_language).setVisible(false);
                if (k_2.g()) {
                    optionsMenu.findItem(R.id.action_manage_profile).setVisible(true);
                }
                break;
            case 1://Store
                optionsMenu.findItem(R.id.action_search).setVisible(true);
                if (k_2.g()) {
                    optionsMenu.findItem(R.id.action_manage_profile).setVisible(true);
                }
                // The language picker needs more than one configured language and k_2.isShowLanguageSelectionOnStore() to be
                // true. Every other page hides it.
                if (languageMap != null && languageMap.size() > 1 && k_2.isShowLanguageSelectionOnStore())
                    optionsMenu.findItem(R.id.action_music_language).setVisible(true);
                else
                    optionsMenu.findItem(R.id.action_music_language).setVisible(false);
                break;
            case 2://Activity
                if (k_2.g()) {
                    optionsMenu.findItem(R.id.action_manage_profile).setVisible(true);
                }
            // The Activity case has no break and falls into this one, so Activity and Profile both
            // hide search and the language picker.
            case 3://Profile
                optionsMenu.findItem(R.id.action_search).setVisible(false);
                optionsMenu.findItem(R.id.action_music_language).setVisible(false);
                break;
        }
    }

    /**
     * Titles are set only when the base class supplies a title view; positions outside 0-3 keep
     * the current text.
     */
    public final void updateTitleForTab(final int pos) {
        TextView titleView = getTitleView();
        if (titleView == null) {
            return;
        }
        switch (pos) {
            case 0:
                titleView.setText(R.string.title_home);
                break;
            case 1:
                titleView.setText(R.string.title_store);
                break;
            case 2:
                titleView.setText(R.string.title_activity);
                break;
            case 3:
                titleView.setText(R.string.title_profile);
                break;
        }
    }

    /**
     * Page 0 gets a transparent bar, italic title and near-zero app bar elevation. Any other page
     * gets a bold title and app bar elevation 2. When k_2.g() is true, both add a gradient
     * background and a 55-pixel top margin on homeMainLayout. homeMainLayout must already be set
     * by initViews.
     */
    public final void updateToolbarForTab(int pos) {
        CoordinatorLayout.LayoutParams param = (CoordinatorLayout.LayoutParams) homeMainLayout.getLayoutParams();
        MenuItem searchItem = null;
        if (optionsMenu != null) {
            searchItem = optionsMenu.findItem(R.id.action_search);
        }
        if (pos != 0) {
            if (k_2.g()) {
                param.setMargins(0, 55, 0, 0);
                setActionBarBackground(R.drawable.bg_gradient_trending);
                makeStatusBarTransparent();
                setActionBarElevation(0);
                if (null != searchItem) {
                    searchItem.getIcon().setColorFilter(compat.ColorResolver.getColor(this, R.color.search_icon_color_store_top_navigation), PorterDuff.Mode.SRC_ATOP);
                }
                setActionBarIconTinted(R.drawable.ic_arrow_left_white_24dp, R.color.toolbar_back_color_top_navigation);
                setTitleColor(R.color.toolbar_title_color_home);
            } else {
                setActionBarColor(R.color.toolbar_background, true);
                setActionBarElevation(getResources().getDimension(R.dimen.toolbar_elevation));
                if (null != searchItem) {
                    searchItem.getIcon().setColorFilter(compat.ColorResolver.getColor(this, R.color.search_icon_color_store), PorterDuff.Mode.SRC_ATOP);
                }
                setActionBarIconTinted(R.drawable.ic_arrow_left_white_24dp, R.color.toolbar_back_color);
                setTitleColor(R.color.toolbar_title_color_home);
            }
            setTitleStyle(20, Typeface.BOLD);
            appBarLayout.setElevation(2.0f);
            // Both branches clear the CoordinatorLayout behavior on homeMainLayout, so any
            // behavior from its layout XML no longer applies.
            param.setBehavior(null);
        } else {
            if (k_2.g()) {
                param.setMargins(0, 55, 0, 0);
                homeMainLayout.setLayoutParams(param);
                setActionBarBackground(R.drawable.bg_gradient_trending);
            } else {
                setActionBarColor(R.color.transparent, false);
            }
            makeStatusBarTransparent();
            setActionBarElevation(0);
            setTitleColor(R.color.toolbar_titlt_color_other);
            setActionBarIconTinted(R.drawable.ic_arrow_left_white_24dp, R.color.toolbar_back_color_discover_page);
            setTitleStyle(20, Typeface.ITALIC);
            appBarLayout.setElevation(0.01f);
            if (null != searchItem) {
                searchItem.getIcon().setColorFilter(compat.ColorResolver.getColor(this, R.color.search_icon_color_discover), PorterDuff.Mode.SRC_ATOP);
            }
            param.setBehavior(null);
        }

        // setMargins edits the params object taken from the view itself, so this re-layout applies
        // the margin even on the non-zero path, where setLayoutParams is never called.
        homeMainLayout.requestLayout();
    }

    @Override
    public void initData() {
        // The tab layout gets three titled pages (home, store, activity); the bottom-navigation
        // layout gets four untitled pages including profile. Each page is added only while its
        // field is still null.
        if (k_2.g()) {
            TabFragmentAdapter adapter = new TabFragmentAdapter(getSupportFragmentManager());
            if (discoverFragment == null) {
                HomeDiscoverFragment fragment = new HomeDiscoverFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("key:discover-stack-item-type", discoverStackItemType);
                fragment.setArguments(bundle);
                discoverFragment = fragment;
                adapter.addFragment(getString(R.string.tab_home), discoverFragment);
            }
            if (storeFragment == null) {
                storeFragment = RingtoneScreen.newInstance("Store", null);
                adapter.addFragment(getString(R.string.store), storeFragment);
            }
            if (activityFragment == null) {
                this.activityFragment = new ActivityHistoryFragment();
                adapter.addFragment(getString(R.string.activity), activityFragment);
            }
            // With the offscreen limit equal to the page count, every page stays created, so
            // onPageSelected can call into any fragment.
            viewPager.setOffscreenPageLimit(adapter.getCount());
            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(pageChangeListener);
            // Jumps without animation; for the tab layout, the mapped position below then moves
            // the pager again.
            viewPager.setCurrentItem(defaultTab, false);
            if (tabLayout != null) {
                tabLayout.setupWithViewPager(viewPager);
                int pos = 0;
                // defaultTab values 1-2 map to themselves, 3 maps to the activity page because
                // there is no profile page here, and anything else maps to 0; for example,
                // defaultTab 7 gives page 0.
                switch (defaultTab) {
                    case 1:
                        pos = 1;
                        break;
                    case 2:
                        pos = 2;
                        break;
                    case 3:
                        pos = 2;
                        break;
                    case 0:
                    default:
                        pos = 0;
                        break;
                }
                viewPager.setCurrentItem(pos);
                updateTitleForTab(pos);
                updateMenuItemVisibility(pos);

                // Walks the tab strip, the first child of tabLayout, and each tab view's direct
                // children, applying the regular font to every TextView found.
                ViewGroup tabLayouts = (ViewGroup) tabLayout.getChildAt(0);
                int tabLayoutCounts = tabLayouts.getChildCount();
                for (int i = 0; i < tabLayoutCounts; i++) {
                    ViewGroup startTabs = (ViewGroup) tabLayouts.getChildAt(i);
                    int startTabsCount = startTabs.getChildCount();
                    for (int j = 0; j < startTabsCount; j++) {
                        View view = startTabs.getChildAt(j);
                        if (view instanceof TextView) {
                            RbtUtils.setRegularFont(getBaseContext(), view);
                        }
                    }
                }
            }
        } else {
            TabFragmentAdapter adapter = new TabFragmentAdapter(getSupportFragmentManager());
            if (discoverFragment == null) {
                HomeDiscoverFragment fragment = new HomeDiscoverFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("key:discover-stack-item-type", discoverStackItemType);
                fragment.setArguments(bundle);
                discoverFragment = fragment;
                adapter.addFragment(null, discoverFragment);
            }
            if (storeFragment == null) {
                storeFragment = RingtoneScreen.newInstance("Store", null);
                adapter.addFragment(null, storeFragment);
            }
            if (activityFragment == null) {
                this.activityFragment = new ActivityHistoryFragment();
                adapter.addFragment(null, activityFragment);
            }
            if (profileFragment == null) {
                this.profileFragment = new ProfileFragment();
                adapter.addFragment(null, profileFragment);
            }
            viewPager.setOffscreenPageLimit(adapter.getCount());
            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(pageChangeListener);

            viewPager.setCurrentItem(defaultTab, false);
            if (bottomNavigationView != null) {
                // getItem indexes by menu position, so defaultTab must be below the menu's item
                // count or this throws; selectNavItem then maps the item's id back to a page.
                // navigationListener is attached only afterwards, so this first selection bypasses
                // it.
                selectNavItem(bottomNavigationView.getMenu().getItem(defaultTab));
                bottomNavigationView.setOnNavigationItemSelectedListener(navigationListener);
            }
        }
    }

    /**
     * Keeps the whole screen in step with the visible page; only onPageSelected does any work.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        // Called when a page becomes selected
        @Override
        public void onPageSelected(int pos) {
            // Bottom-navigation syncing runs only without the tab layout, because
            // bottomNavigationView is null with it. Items are checked by index, so this needs the
            // menu order to match the page order.
            if (!k_2.g()) {
                if (selectedMenuItem != null) {
                    selectedMenuItem.setChecked(false);
                } else {
                    MenuItem menuItem = bottomNavigationView.getMenu().getItem(FIRST_INDEX);
                    menuItem.setChecked(false);
                }
                MenuItem menuItemAt = bottomNavigationView.getMenu().getItem(pos);
                menuItemAt.setChecked(true);
                selectedMenuItem = bottomNavigationView.getMenu().getItem(pos);
                updateTitleForTab(pos);
            }
            updateMenuItemVisibility(pos);

            updateToolbarForTab(pos);

            // The preview player stops on a page change. When it isn't playing, an exception from
            // releasing is ignored.
            if (getSpeechHelper().isPlaying()) {
                getSpeechHelper().release();
            } else {
                try {
                    getSpeechHelper().release();
                } catch (Exception e) {

                }
            }

            // The selected page's fragment gets onResume and every other page's fragment gets
            // onPause, called directly. profileFragment is null-checked except on page 3, which
            // exists only in the bottom-navigation layout that creates it.
            if (pos == 1) {
                storeFragment.onResume();
                discoverFragment.onPause();
                activityFragment.onPause();
                if (profileFragment != null) profileFragment.onPause();
            }

            if (pos == 0) {
                storeFragment.onPause();
                activityFragment.onPause();
                discoverFragment.onResume();
                if (profileFragment != null) profileFragment.onPause();
            }

            if (pos == 2) {
                storeFragment.onPause();
                activityFragment.onResume();
                discoverFragment.onPause();
                if (profileFragment != null) profileFragment.onPause();
            }

            if (pos == 3) {
                storeFragment.onPause();
                activityFragment.onPause();
                discoverFragment.onPause();
                profileFragment.onResume();
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go only to the store fragment, including the result of the manage screen started
        // with request code 2342.
        if (storeFragment != null) {
            storeFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go only to the profile fragment, which exists only in the
        // bottom-navigation layout.
        if (profileFragment != null) {
            profileFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        int state = RuntimeSettings.state;
        z_2.b();
    }

    @Override
    public void onEvent(BaseFragment source, Class type, Object data) {
        // A RingtoneScreen event jumps with animation to page 1, the store page in both layouts.
        if (type == RingtoneScreen.class) {
            viewPager.setCurrentItem(1, true);
        }
    }

    @Override
    public void onBackPressed() {
        // Go back to the first tab before leaving the screen
        if ((viewPager != null) && viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0, true);
            return;
        }
        // When an SDK listener is registered, an exit analytics event is sent before the screen
        // closes. It carries the saved operator name (empty when no settings exist), the stored
        // msisdn and the current language. After that the listener's onExitSDK is called.
        if (SdkState.getInstance().eventListener != null) {
            String operator_name = "";
            PreferenceStore preferenceStore = PreferenceStore.getInstance(this);
            if (preferenceStore.getSettings() != null) {
                operator_name = preferenceStore.getSettings().getString("operator_name", "");
            }
            String msisd = preferenceStore.getMsisdn();
            String language = SdkState.getInstance().getLanguage();
            //send sdk exit event to analytics
            AnalyticsCloud.getInstance().sendRBTSDKExitEvent(operator_name, msisd, language);
            SdkState.getInstance().eventListener.onExitSDK(null);
        }
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is stored before inflating so the helpers below, and later page selections, can
        // find its items. Both calls use defaultTab, not the pager's current page.
        optionsMenu = menu;
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_home, menu);
        updateMenuItemVisibility(defaultTab);
        updateToolbarForTab(defaultTab);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // Broadcasts key:on-destroy locally before the base teardown, so local receivers hear of
        // it while the activity is still intact.
        Intent intent = new Intent("key:on-destroy");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            Bundle bundle = new Bundle();
            // Search opened from any page except the store sends HOME as the caller source.
            if(viewPager.getCurrentItem() != 1) {// dont send intent caller for store tab
                bundle.putString("key:intent-caller-source", "HOME");
            }
            openActivityChecked(RBTSDKSearchActivity.class, bundle, false, false);
            return true;
        } else if (item.getItemId() == R.id.action_music_language) {
            Bundle bundle = androidx.compose.foundation.layout.b_2.bundleOf("key:intent-caller-source", "store");
            openActivityChecked(MusicLanguageActivity.class, bundle, false, false);
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.action_manage_profile) {
            // Uses request code 2342, the same code ManageActivity checks in its own
            // onActivityResult. This branch doesn't return, so the item also goes to super.
            Intent intent = new Intent(this, ManageActivity.class);
            startActivityForResult(intent, 2342);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the SDK launch analytics event with the same operator name, msisdn and language fields
     * as the exit event; the bundle isn't read.
     */
    @Override
    public void restoreState(Bundle state) {

        //get operator name
        getApplicationContext();
        String operator_name = "";
        PreferenceStore preferenceStore = PreferenceStore.getInstance(this);
        if (preferenceStore.getSettings() != null) {
            operator_name = preferenceStore.getSettings().getString("operator_name", "");
        }
        String msisd = preferenceStore.getMsisdn();
        String language = SdkState.getInstance().getLanguage();
        //send sdk launched event to analytics
        AnalyticsCloud.getInstance().sendRBTSDKLaunchedEvent(operator_name, msisd, language);

        SdkState.getInstance();

    }

    //save state
    @Override
    public void prepareState(Bundle outState) {

    }

    @Override
    public void handleIntent(Intent data) {
        // Picks the first page from the config's home default tab, trimmed and upper-cased, so "
        // store " gives 1. An empty, unknown or missing value keeps the current defaultTab, and
        // the starting 3 is replaced on every path.
        Baseline2DTO baseline2DtoAppConfig = AppConfigDataManipulator.getBaseline2DtoAppConfig();
        int pos = 3;
        if (baseline2DtoAppConfig != null) {
            String homeDefaultTab = AppConfigDataManipulator.getBaseline2DtoAppConfig().getHomeDefaultTab();
            if (!TextUtils.isEmpty(homeDefaultTab)) {
                switch (homeDefaultTab.trim().toUpperCase()) {
                    case "HOME":
                        pos = 0;
                        break;
                    case "STORE":
                        pos = 1;
                        break;
                    case "ACTIVITY":
                        pos = 2;
                        break;
                    case "PROFILE":
                        pos = 3;
                        break;
                    default:
                        pos = defaultTab;
                }
            } else {
                pos = defaultTab;
            }
        } else {
            pos = defaultTab;
        }
        defaultTab = pos;
        if (data != null) {
            // An intent extra key:home-default-tab overrides the config choice, and a discover
            // stack item type extra overrides both and forces page 0. For example, config ACTIVITY
            // gives 2, an intent with tab 1 gives 1, and adding a discover extra gives 0.
            defaultTab = data.getIntExtra("key:home-default-tab", pos);
            if (data.hasExtra("key:discover-stack-item-type")) {
                discoverStackItemType = data.getIntExtra("key:discover-stack-item-type", discoverStackItemType);
                defaultTab = 0;
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_home;
    }

    @Override
    public String getScreenName() {
        return "HomeActivity";
    }
}
