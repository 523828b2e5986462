/*
 * Presents a feedback form with name, number, email and message fields, applying the regular font
 * to the inputs and the medium font to the two buttons. The cancel and submit buttons get
 * listeners built with this activity and the codes 1 and 3, and a previously saved phone number is
 * filled in and locked. A static helper shows a long Snackbar whose text can wrap to five lines.
 * onDestroy removes any pending runnable from the handler before dropping both references.
 */
package com.vallevel.rbtsdkui.activities;

import app.api.PreferenceStore;
import app.rbt.RbtUtils;
import app.ui.BaseActivity;

import activity.ActionClickListener;
import app.ui.ClickDispatcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.material.snackbar.Snackbar;
import com.vodacom.tz.R;

public class FeedbackActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;
    public EditText nameInput;
    public EditText numberInput;
    public EditText emailInput;
    public EditText messageInput;
    public Button submitButton;
    public Button cancelButton;
    public Handler handler;
    public Runnable pendingRunnable;
    public String savedName, savedNumber, savedText, contactEmail;

    /**
     * Returns at once when the flag is false. Any exception while finding the content view or the
     * Snackbar text view is printed and swallowed, so a failed message never stops the caller.
     */
    public static void showSnackbar(Activity activity, String infoMsg, boolean isSnackbarEnable) {
        if (!isSnackbarEnable) {
            return;
        }

        try {
            int duration = Snackbar.LENGTH_LONG;
            View rootView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            Snackbar snackbar = Snackbar.make(rootView, infoMsg, duration);
            TextView snackbarText = snackbar.getView()
                    .findViewById(R.id.snackbar_text);
            // Lets a message wrap over up to five lines.
            snackbarText.setMaxLines(5);
            snackbar.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void prepareState(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void restoreState(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void initViews() {
        nameInput = findViewById(R.id.contactName);
        // Focus starts in the name field.
        nameInput.requestFocus();
        RbtUtils.setRegularFont(getBaseContext(), nameInput);
        numberInput = findViewById(R.id.contactNumber);
        RbtUtils.setRegularFont(getBaseContext(), numberInput);
        emailInput = findViewById(R.id.contactEmailId);
        RbtUtils.setRegularFont(getBaseContext(), emailInput);
        messageInput = findViewById(R.id.contactMessage);
        RbtUtils.setRegularFont(getBaseContext(), messageInput);
        submitButton = findViewById(R.id.submit_btn);
        RbtUtils.setMediumFont(getBaseContext(), submitButton);
        cancelButton = findViewById(R.id.cancel_btn);
        RbtUtils.setMediumFont(getBaseContext(), cancelButton);
        cancelButton.setOnClickListener(new ActionClickListener(this, 1));
        submitButton.setOnClickListener(new ClickDispatcher(this, 3));

        // When a number was stored earlier, the field shows it and is disabled so it can't be
        // edited; with none stored, the field stays empty and editable.
        String contactNumber = PreferenceStore.getInstance(this).getSavedNumber();
        if (!TextUtils.isEmpty(contactNumber)) {
            numberInput.setText(contactNumber);
            numberInput.setEnabled(false);
        }

    }

    @Override
    public void initListeners() {
        setActionBarIconTinted(R.drawable.ic_arrow_left_white_24dp,
                R.color.toolbar_back_color_profile_items);
        setActionBarColor(R.color.toolbar_background, true);
        setActionBarElevation(getResources().getDimension(R.dimen.toolbar_elevation));
        setTitleColor(R.color.toolbar_titlt_color_profile_items);
        setTitleText(getString(R.string.label_feedback));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.feedback_layout;
    }

    @Override
    public String getScreenName() {
        return "FeedbackActivity";
    }

    @Override
    public void initData() {
    }

    @Override
    public void handleIntent(Intent intent) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pending runnable is removed before the references are cleared, so it can't run on
        // this handler after destruction; a null handler skips all of this.
        if (handler != null) {
            if (pendingRunnable != null) {
                handler.removeCallbacks(pendingRunnable);
                pendingRunnable = null;
            }
            handler = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
            // Home is consumed here by returning true after onBackPressed.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
