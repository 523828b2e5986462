/*
 * Applies a search text delivered through onSearch, such as recognized speech, to the search bar
 * and the search activity. It writes the text into the bar through the controller, stores it as
 * the activity's searchTerm and turns search tracking off. It then drops any pending
 * searchRunnable and its handler and runs the search through onSearchTextChanged.
 */
package app.ui;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;

import com.vallevel.rbtsdkui.activities.RBTSDKSearchActivity;
import com.vallevel.rbtsdkui.activities.RBTSDKSearchActivityCallback;

import app.listeners.ActivityHost;
import app.listeners.SearchCallback;

/**
 * Callback that receives a search text, updates the search bar, cancels any
 * pending runnable of the search activity and runs the search.
 */
public final class SearchResultCallback implements SearchCallback {

    public final BaseActivity controller;
    public final AppCompatEditText input;
    public final AppCompatImageButton clearButton;
    public final Drawable normalIcon;
    public final Drawable activeIcon;
    public final int mode;
    public final int flag;
    public final ActivityHost host;

    public SearchResultCallback(BaseActivity controller, AppCompatEditText input, AppCompatImageButton clearButton, Drawable normalIcon, Drawable activeIcon, int mode, int flag, ActivityHost host) {
        this.controller = controller;
        this.input = input;
        this.clearButton = clearButton;
        this.normalIcon = normalIcon;
        this.activeIcon = activeIcon;
        this.mode = mode;
        this.flag = flag;
        this.host = host;
    }

    @Override
    public final void onSearch(String str) {
        final BaseActivity baseActivity = controller;
        final AppCompatEditText appCompatEditText = this.input;
        final AppCompatImageButton appCompatImageButton = this.clearButton;
        final Drawable drawable = this.normalIcon;
        final Drawable drawable2 = this.activeIcon;
        final int i = this.mode;
        final int i2 = this.flag;
        final ActivityHost callbacks = this.host;

        baseActivity.setSearchText(appCompatEditText, str, appCompatImageButton, drawable, drawable2, i, i2);
        RBTSDKSearchActivityCallback searchFragment = (RBTSDKSearchActivityCallback) callbacks;
        searchFragment.activity.searchTerm = str;
        RBTSDKSearchActivity rBTSDKSearchActivity = searchFragment.activity;
        // Tracking is off on this path, unlike the typed-text path in the search button listener,
        // which sets it to true.
        rBTSDKSearchActivity.shouldTrackSearch = false;
        Handler handler = rBTSDKSearchActivity.handler;
        // Removing the pending runnable stops it from running after this direct search. Both the
        // runnable and the handler are cleared, so later code finds neither.
        if (handler != null) {
            Runnable runnable = rBTSDKSearchActivity.searchRunnable;
            if (runnable != null) {
                handler.removeCallbacks(runnable);
                searchFragment.activity.searchRunnable = null;
            }
            searchFragment.activity.handler = null;
        }
        // Called last, so the search runs with searchTerm, tracking and pending work already
        // updated.
        searchFragment.activity.onSearchTextChanged(str);
    }

}
