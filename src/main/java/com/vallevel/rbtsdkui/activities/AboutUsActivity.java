/*
 * Fills the BaseActivity hooks for an about screen. It supplies the layout and screen name, looks
 * up the title view, and styles the action bar with a tinted back arrow, colours, elevation and
 * title text. The title is hidden when k_2.V() returns true. The toolbar's home button navigates
 * back, and the intent and state hooks do nothing.
 */
package com.vallevel.rbtsdkui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.k_2;

import app.ui.BaseActivity;

import com.vallevel.rbtsdkui.util.customview.BoldTextView;
import com.vodacom.tz.R;

public class AboutUsActivity extends BaseActivity {
    public BoldTextView titleView2;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_about_us;
    }

    @Override
    public String getScreenName() {
        return "AboutUsActivity";
    }

    @Override
    public void handleIntent(Intent intent) {
    }

    @Override
    public void initViews() {
        titleView2 = (BoldTextView) findViewById(R.id.aboutus_tittle);
    }

    @Override
    public void initListeners() {
        setActionBarIconTinted(R.drawable.ic_arrow_left_white_24dp, R.color.toolbar_back_color_profile_items);
        setActionBarColor(R.color.toolbar_background, true);
        setActionBarElevation(getResources().getDimension(R.dimen.toolbar_elevation));
        setTitleColor(R.color.toolbar_titlt_color_profile_items);
        setTitleText(getString(R.string.label_about_app));
    }

    @Override
    public void initData() {
        // Reads titleView2, which is only assigned in initViews, so that lookup has to have
        // happened before this runs.
        if (k_2.V()) {
            titleView2.setVisibility(View.GONE);
        }
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {

    }

    @Override
    public void prepareState(Bundle intentInstanceState) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Consuming the home button and returning true keeps the superclass from handling the same
        // press.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
