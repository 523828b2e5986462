package app.ui;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;

import com.vallevel.rbtsdkui.activities.RBTSDKSearchActivity;
import com.vallevel.rbtsdkui.activities.RBTSDKSearchActivity$a;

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
        // Empty text starts no search. Instead two callbacks are registered under the same request
        // code 209, one on the search activity and one on controller, and the click ends.
        if (TextUtils.isEmpty(charSequence) || charSequence.length() <= 0) {
            // The host must be an RBTSDKSearchActivity$a, or the cast throws.
            RBTSDKSearchActivity$a searchFragment = (RBTSDKSearchActivity$a) callbacks;
            searchFragment.this$0.registerResultCallback(209, new SearchCallbacks(searchFragment));
            // Carries this listener's state, so that text delivered later updates the same search
            // bar and runs the search.
            baseActivity.registerResultCallback(209, new SearchResultCallback(baseActivity, appCompatEditText, appCompatImageButton, drawable, drawable2, i, i2, searchFragment));
            return;
        }
        // Passes null as the text, whereas SearchResultCallback passes the text it receives.
        baseActivity.updateSearchBar(appCompatEditText, null, appCompatImageButton, drawable, drawable2, i, i2);
        RBTSDKSearchActivity$a searchFragment2 = (RBTSDKSearchActivity$a) callbacks;
        searchFragment2.this$0.W();
        RBTSDKSearchActivity rBTSDKSearchActivity = searchFragment2.this$0;
        // This path sets s to true; SearchResultCallback sets it to false before searching.
        rBTSDKSearchActivity.s = true;
        rBTSDKSearchActivity.U(rBTSDKSearchActivity.j, null);
    }

}
