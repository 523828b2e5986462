/*
 * Debounces search input: each text change stores the query on the RBTSDKSearchActivity reached
 * through the listener and cancels any search still pending on that activity's handler. It then
 * schedules a DelayedAction 500 ms later, so only the last change inside that gap leads to a run.
 * It also recolors the search icon and swaps the clear-button icon, depending on whether the field
 * holds text. The listener must be an RBTSDKSearchActivityCallback, or the casts throw.
 */
package app.ui;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;

import app.rbt.RbtUtils;
import com.vallevel.rbtsdkui.activities.RBTSDKSearchActivity;
import com.vodacom.tz.R;

import activity.DelayedAction;

import java.util.Objects;

import app.listeners.ActivityHost;
import com.vallevel.rbtsdkui.activities.RBTSDKSearchActivityCallback;

public class SearchTextWatcher implements TextWatcher {

    public final ActivityHost listener;

    /**
     * textColorActive colors the icon while the field holds text, and firsBackgroundColor colors
     * it while the field is empty.
     */
    public SearchTextWatcher(
            BaseActivity activity,
            ActivityHost listener,
            AppCompatEditText searchEditText,
            int textColorActive,
            int firsBackgroundColor,
            AppCompatImageButton cancelButton,
            Drawable cancelIconActive,
            Drawable cancelIconInactive) {

        this.activity = activity;
        this.listener = listener;
        this.searchEditText = searchEditText;
        this.activeColor = textColorActive;
        this.inactiveColor = firsBackgroundColor;
        this.clearButton = cancelButton;
        this.activeIcon = cancelIconActive;
        this.inactiveIcon = cancelIconInactive;
    }

    public final BaseActivity activity;
    public final int activeColor, inactiveColor;
    public final Drawable activeIcon, inactiveIcon;
    public final AppCompatEditText searchEditText;
    public final AppCompatImageButton clearButton;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Objects.requireNonNull((RBTSDKSearchActivityCallback) listener);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A null sequence is stored as a null searchTerm.
        final String query = s != null ? s.toString() : null;
        final RBTSDKSearchActivity searchActivity =
                ((RBTSDKSearchActivityCallback) listener).activity;
        searchActivity.searchTerm = query;
        searchActivity.shouldTrackSearch = true;

        // drop a search that is still waiting to run
        Handler handler = searchActivity.handler;
        // Removing the old runnable and replacing the handler restarts the 500 ms wait on every
        // keystroke. When two characters are typed quickly, only the runnable posted after the
        // second survives.
        if (handler != null) {
            Runnable runnable = searchActivity.searchRunnable;
            if (runnable != null) {
                handler.removeCallbacks(runnable);
                searchActivity.searchRunnable = null;
            }
            searchActivity.handler = null;
        }

        // search once typing has paused for half a second
        searchActivity.searchRunnable = new DelayedAction(searchActivity, 6);
        // new Handler() binds to the calling thread's looper, which is the UI thread for text
        // callbacks.
        searchActivity.handler = new Handler();
        searchActivity.handler.postDelayed(searchActivity.searchRunnable, 500L);

        // Any non-empty text, including spaces only, counts as active, unlike in
        // BaseActivity.setSearchText.
        final boolean isNotEmpty = !TextUtils.isEmpty(s) && s.toString().length() > 0;

        // Passes 2 instead of 1 as the last argument when the window layout is not left-to-right.
        RbtUtils.setCompoundDrawable(
                activity,
                searchEditText,
                R.drawable.ic_search_white_16dp,
                isNotEmpty ? activeColor : inactiveColor,
                activity.getWindow().getDecorView().getLayoutDirection() != View.LAYOUT_DIRECTION_LTR ? 2 : 1);

        clearButton.setImageDrawable(isNotEmpty ? activeIcon : inactiveIcon);
    }

    @Override
    public void afterTextChanged(Editable s) {
        Objects.requireNonNull((RBTSDKSearchActivityCallback) listener);
    }
}
