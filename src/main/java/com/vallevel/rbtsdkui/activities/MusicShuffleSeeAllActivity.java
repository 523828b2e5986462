/*
 * Hosts one ShuffleFragment that lists music shuffles, set up from the launching intent.
 * handleIntent reads the list item, optional chart id, shuffle kind and optional title into
 * fields. restoreState then passes those fields to a new fragment as arguments and puts it in the
 * fragment container. Because of this, restoreState relies on handleIntent having already filled
 * the fields. The toolbar title uses the passed title or a default shuffles label.
 */
package com.vallevel.rbtsdkui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.vallevel.rbtsdkui.model.ListItem;
import com.vodacom.tz.R;

import app.ui.BaseActivity;

import app.ui3.ShuffleFragment;

import base.BaseFragment;

public class MusicShuffleSeeAllActivity extends BaseActivity implements BaseFragment.EventListener<BaseFragment, Object> {

    public ListItem listItem;
    public String chartId;
    public boolean isSystemShuffle;
    public String title;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_sell_all_shuffle;
    }

    @Override
    public String getScreenName() {
        return "MusicShuffleSeeAllActivity";
    }

    @Override
    public void handleIntent(Intent intent) {
        if (intent != null) {
            if (intent.hasExtra("key:data-list-item")) {
                // getSerializableExtra result is cast to ListItem.
                listItem = (ListItem) intent.getSerializableExtra("key:data-list-item");
            } else {
                // Without a list item extra, an empty ListItem is used, so the fragment always
                // gets a non-null list item argument.
                listItem = new ListItem(null);
            }

            if (intent.hasExtra("key:data-chart-id")) {
                chartId = intent.getStringExtra("key:data-chart-id");
            }

            // Defaults to a system shuffle when the extra is absent.
            isSystemShuffle = intent.getBooleanExtra("key:is-system-shuffle", true);
            if(intent.hasExtra("key:title-extra")) {
                title = intent.getStringExtra("key:title-extra");
            }
        }
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        Fragment shuffleFragment;

        // Null or empty chartId chooses the branch without a chart id argument. The two branches
        // differ only in that argument.
        if (TextUtils.isEmpty(chartId)) {
            shuffleFragment = new ShuffleFragment();
            Bundle arguments = new Bundle();
            arguments.putSerializable("key:data-list-item", listItem);
            arguments.putBoolean("key:is-system-shuffle", isSystemShuffle);
            // Both branches mark load-more as supported.
            arguments.putBoolean("key:load-more-supported", true);
            shuffleFragment.setArguments(arguments);
            // replace removes any fragment already in the container before adding this one.
            fragmentTransaction.replace(R.id.rbtsdk_fragment_container, shuffleFragment, null);
        } else {
            shuffleFragment = new ShuffleFragment();
            Bundle arguments = new Bundle();
            arguments.putSerializable("key:data-list-item", listItem);
            // Chart id is passed as a Serializable String under the same key the intent used.
            arguments.putSerializable("key:data-chart-id", chartId);
            arguments.putBoolean("key:is-system-shuffle", isSystemShuffle);
            arguments.putBoolean("key:load-more-supported", true);
            shuffleFragment.setArguments(arguments);
            fragmentTransaction.replace(R.id.rbtsdk_fragment_container, shuffleFragment, null);
        }
        // The transaction is committed only once, after either branch has set it up.
        fragmentTransaction.commit();
    }

    @Override
    public void prepareState(Bundle intentBundle) {

    }

    @Override
    public void initViews() {

    }

    @Override
    public void initListeners() {
        setActionBarIconTinted(R.drawable.ic_arrow_left_white_24dp, R.color.sdkcolorAccent);
        setToolbarScrollFlags();
        setActionBarColor(R.color.toolbar_background, true);
        setActionBarElevation(getResources().getDimension(R.dimen.toolbar_elevation));
        setActionBarColor(R.color.toolbar_background, true);
        // Empty or missing title falls back to the default shuffles string.
        setTitleText(!TextUtils.isEmpty(title)? title : getString(R.string.card_title_music_shuffles));
    }

    @Override
    public void initData() {

    }

    @Override
    public void onEvent(BaseFragment fragment, Class signifier, Object details) {
        // The cast throws ClassCastException if the event comes from any other fragment type.
        ShuffleFragment shuffleFragment = (ShuffleFragment) fragment;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home closes the screen, then the event still goes on to the superclass.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
