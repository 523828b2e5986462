/*
 * A pre-buy screen variant that inherits the parent's view setup, intent handling and choice of
 * loading path. Its overrides either call the parent or repeat it, and it differs only in the
 * screen name it reports.
 */
package com.vallevel.rbtsdkui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.vodacom.tz.R;

public class PreBuyRecommendationActivity extends PreBuyActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_prebuy;
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    @Override
    public void initData() {
        // Follows the parent's rule: show the list when an item arrived, otherwise fetch by tone
        // id.
        if (listItem != null) {
            showListFragment();
        } else if (!TextUtils.isEmpty(ringBackToneId)) {
            fetchRingBackTone();
        }
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
    }

    @Override
    public void prepareState(Bundle savedInstanceState) {

    }

    @Override
    public void restoreState(Bundle savedInstanceState) {

    }

    @Override
    public String getScreenName() {
        return "PreBuyRecommendationActivity";
    }
}
