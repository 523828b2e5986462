/*
 * Shows ProfileFragment alone under a styled toolbar and reports result code 2343 to whoever
 * started it. HomeActivity opens it with request code 2342. When a screen this activity started
 * with that code returns 2343 and k_2.g() is true, it passes 2343 on and closes, so the result
 * moves back up the chain.
 */
package com.vallevel.rbtsdkui.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.activity.k_2;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui.BaseActivity;
import app.ui3.ProfileFragment;

import com.vodacom.tz.R;

import base.BaseFragment;

public class ManageActivity extends BaseActivity implements BaseFragment.EventListener<BaseFragment, Object> {

    public ProfileFragment profileFragment;

    @Override
    public void initViews() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        // A new fragment is made each time initData runs; replace swaps out anything already in
        // the container, under the fragment's own tag.
        profileFragment = new ProfileFragment();
        TextView titleView = getTitleView();
        // All toolbar styling is skipped when the base class supplies no title view.
        if (titleView != null) {
            titleView.setText(R.string.title_profile);
            setActionBarIconTinted(R.drawable.ic_arrow_left_white_24dp, R.color.toolbar_back_color_top_navigation);
            setActionBarBackground(R.drawable.bg_gradient_trending);
            makeStatusBarTransparent();
            setActionBarElevation(getResources().getDimension(R.dimen.toolbar_elevation));
            setTitleColor(R.color.toolbar_title_color_home);
            setTitleStyle(20, Typeface.BOLD);
        }

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.fragment_home_profile, profileFragment, profileFragment.getFragmentTag());
        transaction.commit();
    }

    @Override
    public void onEvent(BaseFragment source, Class type, Object data) {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_manage;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2342) {
            // Any other result code, or k_2.g() being false, leaves this screen open with no
            // result set.
            if (resultCode == 2343 && k_2.g()) {
                setResult(2343, new Intent());
                finish();
            }
        }
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public void handleIntent(Intent data) {

    }

    @Override
    public void restoreState(Bundle state) {

    }

    @Override
    public void prepareState(Bundle outstate) {

    }

    @Override
    public void onBackPressed() {
        // Both the back key and the toolbar home button end here, so either way the caller
        // receives 2343. It is set before super finishes the screen, which sends the result.
        setResult(2343, new Intent());
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
