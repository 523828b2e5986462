/*
 * Lists profile tunes in a recycler fragment set up from the launching intent. handleIntent reads
 * the list item, chart id and auto-set flag. initListeners titles the toolbar from the list item's
 * parent, and restoreState builds the fragment once and places it in the container. Both of those
 * later steps read fields that handleIntent fills, so they depend on it having run.
 */
package com.vallevel.rbtsdkui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui.BaseActivity;
import app.ui3.SimpleRecyclerFragment;

import com.vallevel.rbtsdkui.http.api_action.dtos.DynamicItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.model.ListItem;
import com.vodacom.tz.R;

import base.BaseFragment;

public class ProfileTuneSeeAllActivity extends BaseActivity implements BaseFragment.EventListener<BaseFragment, Object> {

    public SimpleRecyclerFragment profileFragment;
    public ListItem listItem;
    public String chartId;
    public boolean autoSet;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_sell_all_profile;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {
        setActionBarIconTinted(R.drawable.ic_arrow_left_white_24dp, R.color.toolbar_back_color);
        setToolbarScrollFlags();
        setActionBarColor(R.color.toolbar_background, true);
        setActionBarElevation(getResources().getDimension(R.dimen.toolbar_elevation));
        setTitleColor(R.color.toolbar_title_color_home);
        // Title rule: a DynamicItemDTO parent gives its chart name, a RingBackToneDTO parent gives
        // its tone name, and anything else keeps the default string.
        String title = this.getString(R.string.card_title_profile_tunes);
        if (listItem != null && listItem.getParent() != null) {
            if (listItem.getParent() instanceof DynamicItemDTO) {
                title = ((DynamicItemDTO) listItem.getParent()).getChart_name();
            } else if (listItem.getParent() instanceof RingBackToneDTO) {
                title = ((RingBackToneDTO) listItem.getParent()).getName();
            }
        }
        // A parent whose name is empty or null also falls back to the default title.
        setTitleText(TextUtils.isEmpty(title) ? this.getString(R.string.card_title_profile_tunes) : title);
    }

    @Override
    public void onEvent(BaseFragment fragment, Class cls, Object data) {
        SimpleRecyclerFragment listFragment = (SimpleRecyclerFragment) fragment;
        ListItem listItem = (ListItem) data;
    }

    @Override
    public String getScreenName() {
        return "ProfileTuneSeeAllActivity";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void handleIntent(Intent intent) {
        if (intent != null) {
            if (intent.hasExtra("key:data-list-item")) {
                listItem = (ListItem) intent.getSerializableExtra("key:data-list-item");
            } else {
                // Without a list-item extra, a ListItem built from null is used, so listItem is
                // non-null after any non-null intent.
                listItem = new ListItem(null);
            }
            if (intent.hasExtra("key:data-chart-id")) {
                chartId = intent.getStringExtra("key:data-chart-id");
            }
            // Defaults to false when the intent omits the flag.
            autoSet = intent.getBooleanExtra("key:auto-set", false);
        }
    }

    @Override
    public void prepareState(Bundle savedInstanceState) {

    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // The fragment is built only when none is held yet, so later calls put the same instance
        // back into the container.
        if (profileFragment == null) {
            SimpleRecyclerFragment fragment = new SimpleRecyclerFragment();
            Bundle arguments = new Bundle();
            arguments.putSerializable("key:data-list-item", listItem);
            arguments.putString("key:data-chart-id", chartId);
            arguments.putBoolean("key:auto-set", autoSet);
            // Load-more is always enabled on this screen, whatever the intent says.
            arguments.putBoolean("key:load-more-supported", true);
            fragment.setArguments(arguments);
            profileFragment = fragment;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.rbtsdk_fragment_container, profileFragment, null).commit();
    }
}
