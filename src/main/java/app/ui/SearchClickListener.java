package app.ui;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;

import com.vallevel.rbtsdkui.activities.RBTSDKSearchActivity;
import com.vallevel.rbtsdkui.activities.RBTSDKSearchActivityCallback;

import java.util.Objects;

import app.listeners.ActivityHost;

import app.ui3.SearchCallbacks;

/**
 * Click listener for the search button. Searches for the typed text, or
 * registers result callbacks under request code 209 when the field is empty.
 */
public final class SearchClickListener implements View.OnClickListener {

    public final BaseActivity controller;
    public final AppCompatEditText searchInput;
    public final AppCompatImageButton clearButton;
    public final Drawable normalIcon;
    public final Drawable activeIcon;
    public final int mode;
    public final int flag;
    public final ActivityHost host;

    public SearchClickListener(BaseActivity controller, AppCompatEditText searchInput, AppCompatImageButton clearButton, Drawable normalIcon, Drawable activeIcon, int mode, int flag, ActivityHost host) {
        this.controller = controller;
        this.searchInput = searchInput;
        this.clearButton = clearButton;
        this.normalIcon = normalIcon;
        this.activeIcon = activeIcon;
        this.mode = mode;
        this.flag = flag;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        final BaseActivity baseActivity = controller;
        final AppCompatEditText appCompatEditText = this.searchInput;
        final AppCompatImageButton appCompatImageButton = this.clearButton;
        final Drawable drawable = this.normalIcon;
        final Drawable drawable2 = this.activeIcon;
        final int i = this.mode;
        final int i2 = this.flag;
        final ActivityHost callbacks = this.host;

        // Throws NullPointerException if the listener was built without an activity.
        Objects.requireNonNull(baseActivity);
        String charSequence = appCompatEditText.getText().toString();
        // Empty text starts no search. Instead speech input starts under request code 209, first
        // for the search activity and then for controller, whose callback gets the spoken text.
        if (TextUtils.isEmpty(charSequence) || charSequence.length() <= 0) {
            // The host must be an RBTSDKSearchActivityCallback, or the cast throws.
            RBTSDKSearchActivityCallback searchFragment = (RBTSDKSearchActivityCallback) callbacks;
            searchFragment.activity.startSpeechRecognition(209, new SearchCallbacks(searchFragment));
            // Carries this listener's state, so that text delivered later updates the same search
            // bar and runs the search.
            baseActivity.startSpeechRecognition(209, new SearchResultCallback(baseActivity, appCompatEditText, appCompatImageButton, drawable, drawable2, i, i2, searchFragment));
            return;
        }
        // Passes null as the text, whereas SearchResultCallback passes the text it receives.
        baseActivity.setSearchText(appCompatEditText, null, appCompatImageButton, drawable, drawable2, i, i2);
        RBTSDKSearchActivityCallback searchFragment2 = (RBTSDKSearchActivityCallback) callbacks;
        searchFragment2.activity.trackSearch();
        RBTSDKSearchActivity rBTSDKSearchActivity = searchFragment2.activity;
        // This path sets shouldTrackSearch to true; SearchResultCallback sets it to false before
        // searching.
        rBTSDKSearchActivity.shouldTrackSearch = true;
        rBTSDKSearchActivity.updateFragmentVisibility(rBTSDKSearchActivity.resultsFragment, null);
    }

}
