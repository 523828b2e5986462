/*
 * Runs a search for the field's current text when a center, enter or 7892 key code arrives, then
 * hides the keyboard. All other keys pass through untouched.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.vallevel.rbtsdkui.activities.RBTSDKSearchActivityCallback;

import java.util.Objects;

import app.rbt.RbtUtils;
import app.listeners.ActivityHost;

/**
 * Key listener that runs a search for the field's text when a confirm key is pressed.
 */
public final class SearchKeyListener implements View.OnKeyListener {

    public final BaseActivity controller;
    public final ActivityHost host;
    public final AppCompatEditText input;

    public SearchKeyListener(BaseActivity controller, ActivityHost host, AppCompatEditText input) {
        this.controller = controller;
        this.host = host;
        this.input = input;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        final BaseActivity baseActivity = controller;
        final ActivityHost callbacks = this.host;
        final AppCompatEditText appCompatEditText = this.input;

        Objects.requireNonNull(baseActivity);
        // Returning false leaves other keys, such as typed letters, to normal handling. The true
        // below marks the key as consumed.
        if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER && keyCode != 7892) {
            return false;
        }
        String charSequence = appCompatEditText.getText().toString();
        // host must be an RBTSDKSearchActivityCallback, or the cast throws.
        RBTSDKSearchActivityCallback searchFragment = (RBTSDKSearchActivityCallback) callbacks;
        searchFragment.activity.onSearchTextChanged(charSequence);
        RbtUtils.hideKeyboard(baseActivity, appCompatEditText);
        return true;
    }

}
