/*
 * Shows a "see all" list for a ListItem passed under "key:data-list-item", inside a
 * StoreHomeFragment. handleIntent reads the item, the caller source and a load-more flag, or goes
 * back when the item extra is absent. initListeners titles the toolbar from the item's parent, and
 * restoreState places the fragment. Both do nothing when the item is null.
 */
package com.vallevel.rbtsdkui.activities;

import app.ui.BaseActivity;
import app.ui3.StoreHomeFragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.vallevel.rbtsdkui.http.api_action.dtos.DynamicItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.model.ListItem;
import com.vodacom.tz.R;

public class StoreSeeAllActivity extends BaseActivity {

    public ListItem item;
    /**
     * Defaults to true when the intent does not carry "key:load-more-supported"; it is handed to
     * StoreHomeFragment as its third argument.
     */
    public boolean loadMoreSupported;
    /**
     * Stored exactly as received, with no suffix added.
     */
    public String source;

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
        // With no item, the whole toolbar setup is skipped, not just the title.
        if (item != null) {
            setActionBarIconTinted(R.drawable.ic_arrow_left_white_24dp,
                    R.color.toolbar_back_color);
            setToolbarScrollFlags();

            setActionBarColor(R.color.toolbar_background, true);
            setActionBarElevation(getResources().getDimension(R.dimen.toolbar_elevation));
            setTitleColor(R.color.toolbar_title_color_home);
            String title = null;
            // A DynamicItemDTO parent gives its chart name and a RingBackToneDTO parent gives its
            // name. Any other parent, or none, falls back to the generic store string.
            if (item.getParent() != null) {
                if (item.getParent() instanceof DynamicItemDTO)
                    title = ((DynamicItemDTO) item.getParent()).getChart_name();
                else if (item.getParent() instanceof RingBackToneDTO)
                    title = ((RingBackToneDTO) item.getParent()).getName();
            }
            setTitleText(TextUtils.isEmpty(title) ? getString(R.string.store) : title);
        }
    }

    @Override
    public String getScreenName() {
        return "StoreSeeAllActivity";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_default, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both menu actions still fall through to the superclass handler.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.action_search) {
            openActivityChecked(RBTSDKSearchActivity.class, null, false, false);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void handleIntent(Intent intent) {
        if ((intent != null) && (intent.hasExtra("key:data-list-item"))) {
            // check for source
            if (intent.hasExtra("key:intent-caller-source")) {
                source = intent.getStringExtra("key:intent-caller-source");
            }

            item = (ListItem) intent.getSerializableExtra("key:data-list-item");

            loadMoreSupported = intent.getBooleanExtra("key:load-more-supported", true);
        } else {
            onBackPressed();
        }
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // Without an item no fragment is placed, so the container stays empty.
        if (item != null) {
            getSupportFragmentManager()
                  .beginTransaction()
                  .replace(R.id.rbtsdk_fragment_container,
                          StoreHomeFragment.newInstance(source, item, loadMoreSupported))
                  .commit();
        }
    }

    @Override
    public void prepareState(Bundle bundle) {

    }
}
