/*
 * Shows a store listing for an optional ListItem from the intent by placing a RingtoneScreen
 * fragment in the container. handleIntent stores the list item and caller source, initListeners
 * titles the toolbar from the list item's parent, and restoreState builds the fragment from those
 * same two fields. The options menu opens the search screen and, under the conditions checked in
 * onCreateOptionsMenu, the music-language screen.
 */
package com.vallevel.rbtsdkui.activities;

import app.rbt.SdkState;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.activity.k_2;
import androidx.fragment.app.FragmentTransaction;

import app.ui.BaseActivity;
import app.ui3.RingtoneScreen;

import com.vallevel.rbtsdkui.http.api_action.dtos.DynamicItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
import com.vallevel.rbtsdkui.model.ListItem;
import com.vodacom.tz.R;

import base.BaseFragment;

import java.util.Map;
import java.util.Objects;

public class StoreActivity extends BaseActivity implements BaseFragment.EventListener<BaseFragment, Object> {

    public String callerSource;
    public ListItem listItem;

    @Override
    public void handleIntent(Intent intent) {

        // The caller source is read only when a list item extra is present; otherwise both fields
        // stay null and reach RingtoneScreen.newInstance as null.
        if (intent != null && intent.hasExtra("key:data-list-item")) {

            if (intent.hasExtra("key:intent-caller-source")) {
                callerSource = intent.getStringExtra("key:intent-caller-source");
            }

            listItem = (ListItem) intent.getSerializableExtra("key:data-list-item");
        }
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initListeners() {
        setToolbarScrollFlags();
        setActionBarIconTinted(R.drawable.ic_arrow_left_white_24dp, R.color.toolbar_back_color);
        setActionBarColor(R.color.toolbar_background, true);
        setActionBarElevation(getResources().getDimension(R.dimen.toolbar_elevation));
        setTitleColor(R.color.toolbar_title_color_home);
        // A list item whose parent is neither type leaves the title unset here; only a null list
        // item gets the store title.
        if (listItem != null) {
            if (listItem.getParent() instanceof DynamicItemDTO) {
                setTitleText(((DynamicItemDTO) listItem.getParent()).getChart_name());
            } else if (listItem.getParent() instanceof RingBackToneDTO) {
                setTitleText(((RingBackToneDTO) listItem.getParent()).getChartName());
            }
        } else {
            setTitleText(getString(R.string.store));
        }

    }

    @Override
    public void initData() {

    }

    @Override
    public void onFragmentResult(BaseFragment fragment, Class destination, Object extra) {
        RingtoneScreen screen = (RingtoneScreen) fragment;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);

        Objects.requireNonNull(SdkState.getInstance().getAppConfigDataManipulator());
        Map<String, String> languages = AppConfigDataManipulator.getConfigLanguage();

        MenuItem itemLanguage = menu.findItem(R.id.action_music_language);
        // The music-language item is shown only when there is more than one configured language
        // and k_2.isShowLanguageSelectionOnStore() returns true. A null language map hides it.
        if (languages != null) {
            if (languages.size() > 1 && k_2.isShowLanguageSelectionOnStore()) {
                itemLanguage.setVisible(true);
            } else {
                itemLanguage.setVisible(false);
            }
        } else {
            itemLanguage.setVisible(false);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.action_search) {
            // Search opens with no extras, so RBTSDKSearchActivity keeps its STORE caller source
            // default.
            openActivityChecked(RBTSDKSearchActivity.class, null, false, false);
        } else if (item.getItemId() == R.id.action_music_language) {
            final Bundle args = new Bundle();
            // The music-language screen receives the lowercase caller source "store".
            args.putString("key:intent-caller-source", "store");
            openActivityChecked(MusicLanguageActivity.class, args, false, false);
        }
        // Every selection also falls through to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void prepareState(Bundle savedInstanceState) {

    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // Each call replaces the container content with a new RingtoneScreen, so listItem and
        // callerSource must already be set by handleIntent to reach it.
        final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.rbtsdk_fragment_container, RingtoneScreen.newInstance(callerSource, listItem));
        fragmentTransaction.commit();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_store;
    }

    @Override
    public String getScreenName() {
        return "StoreActivity";
    }

}
