/*
 * Hosts a DiscoverFragment and hands it a stack item type that comes from the launching intent,
 * with 2 as the default. handleIntent copies the extra into stackItemType, and restoreState puts
 * it into the fragment's arguments under the same key. The intent's value therefore reaches the
 * fragment only when handleIntent runs before restoreState. prepareState opens HomeActivity, and
 * the search menu action opens RBTSDKSearchActivity.
 */
package com.vallevel.rbtsdkui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.ui.BaseActivity;
import app.ui3.DiscoverFragment;

import com.vodacom.tz.R;

public class DiscoverActivity extends BaseActivity {
    public View backgroundView1;
    public View backgroundView2;
    /**
     * This value is kept when the intent is null or lacks the extra.
     */
    public int stackItemType = 2;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_discover;
    }

    @Override
    public String getScreenName() {
        return "DiscoverActivity";
    }

    @Override
    public void handleIntent(Intent intent) {
        if (intent != null) {
            // Passing the current field as the fallback means a missing extra leaves 2 in place,
            // while an extra of 5 replaces it with 5.
            this.stackItemType = intent.getIntExtra("key:discover-stack-item-type", stackItemType);
        }
    }

    @Override
    public void initViews() {
        backgroundView1 = findViewById(R.id.background_view1);
        backgroundView2 = findViewById(R.id.background_view2);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = new DiscoverFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("key:discover-stack-item-type", stackItemType);
        fragment.setArguments(arguments);
        // replace removes any fragment already in the container, so repeated calls leave a single
        // DiscoverFragment; commit schedules the change rather than applying it immediately.
        fragmentTransaction.replace(R.id.rbtsdk_fragment_container, fragment, null);
        fragmentTransaction.commit();
    }

    @Override
    public void prepareState(Bundle intentInstanceState) {
        // Both flags are true here, while the search action passes both as false; their meaning
        // lies in BaseActivity's openActivityChecked.
        openActivityChecked(HomeActivity.class, null, true, true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_discover, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the search item is consumed here; every other item, including home, falls through
        // to the superclass.
        if (item.getItemId() == R.id.action_search) {
            openActivityChecked(RBTSDKSearchActivity.class, null, false, false);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
