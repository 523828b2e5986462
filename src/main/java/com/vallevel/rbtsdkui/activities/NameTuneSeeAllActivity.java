/*
 * Shows a full list of name tunes in one fragment, set up from values the launching intent
 * carries. handleIntent copies the chart item, search query, direct-set flag and tone into fields.
 * restoreState then packs those same fields into the fragment's arguments and swaps the fragment
 * into the container, so the arguments only hold data if handleIntent has already run. The toolbar
 * is styled in initListeners, and the up arrow goes through onBackPressed.
 */
package com.vallevel.rbtsdkui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui.BaseActivity;
import app.ui3.RingBackToneListFragment;
import app.ui3.SimpleRecyclerFragment;

import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.model.ListItem;
import com.vodacom.tz.R;

import base.BaseFragment;

public class NameTuneSeeAllActivity extends BaseActivity implements BaseFragment.EventListener<BaseFragment, Object> {

    public RingBackToneListFragment seeAllFragment;
    public ChartItemDTO chartItem;
    public String searchQuery;
    /**
     * Set only when the intent carries "isDirectSet"; restoreState uses it to choose which set of
     * arguments to build.
     */
    public boolean directSet;
    public RingBackToneDTO ringBackTone;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_sell_all;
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
        setTitleText(this.getString(R.string.card_title_name_tunes));
    }

    @Override
    public void onEvent(BaseFragment fragment, Class cls, Object data) {
        SimpleRecyclerFragment listFragment = (SimpleRecyclerFragment) fragment;
        ListItem listItem = (ListItem) data;
    }

    @Override
    public String getScreenName() {
        return "NameTuneSeeAllActivity";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow is routed through onBackPressed, but the return value still comes
        // from the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void handleIntent(Intent intent) {
        if (intent != null) {
            if (intent.hasExtra("key:data-item")) {
                chartItem = (ChartItemDTO) intent.getSerializableExtra("key:data-item");
            }
            // No hasExtra check is made here, so a missing query leaves searchQuery null, and that
            // null is what the fragment receives.
            searchQuery = intent.getStringExtra("key:search-query");
            if (intent.hasExtra("isDirectSet")) {
                directSet = intent.getBooleanExtra("isDirectSet", false);
            }
            if (intent.hasExtra("ringback_dto_nametune")) {
                ringBackTone = (RingBackToneDTO) intent.getSerializableExtra("ringback_dto_nametune");
            }
        }
    }

    @Override
    public void prepareState(Bundle savedInstanceState) {

    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // The two branches differ only in the direct-set flag and the tone. When directSet is
        // false, neither key is put, so the fragment falls back to its own defaults for them.
        if (directSet) {
            RingBackToneListFragment fragment = new RingBackToneListFragment();
            Bundle arguments = new Bundle();
            arguments.putSerializable("key:data-item", chartItem);
            arguments.putString("key:search-query", searchQuery);
            // The language is always passed as null from this screen.
            arguments.putString("key:search-language", null);
            arguments.putBoolean("key:load-more-supported", true);
            arguments.putBoolean("isDirectSet", true);
            arguments.putSerializable("ringback_dto_nametune", ringBackTone);
            fragment.setArguments(arguments);
            seeAllFragment = fragment;
        } else {
            RingBackToneListFragment fragment = new RingBackToneListFragment();
            Bundle arguments = new Bundle();
            arguments.putSerializable("key:data-item", chartItem);
            arguments.putString("key:search-query", searchQuery);
            arguments.putString("key:search-language", null);
            arguments.putBoolean("key:load-more-supported", true);
            fragment.setArguments(arguments);
            seeAllFragment = fragment;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // replace removes whatever fragment is already in the container. Because a new fragment is
        // built on every call, a repeat call swaps it in rather than stacking another one.
        transaction.replace(R.id.rbtsdk_fragment_container, seeAllFragment, null).commit();
    }
}
