/*
 * Shows every content language from the app config as a toggle row and saves the user's choice.
 * initViews shows the loading view and initData builds one row per config entry, then shows the
 * list. Rows that match the stored language codes start selected. itemListener keeps
 * selectedLanguages in step with each toggle. The done action stores the codes, a language-chosen
 * flag and a comma-joined list of display names, sends the choice to analytics with the caller
 * source, then opens the start screen.
 */
package com.vallevel.rbtsdkui.activities;

import app.api.PreferenceStore;
import app.rbt.SdkState;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.vallevel.rbtsdkui.analytics.AnalyticsCloud;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
import com.vallevel.rbtsdkui.widget.LabeledView;
import com.vodacom.tz.R;

import app.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

public class MusicLanguageActivity extends BaseActivity {

    /**
     * Used as a zero to test for emptiness: "size() > defaultIndex" means at least one entry, and
     * "size() == defaultIndex" means none.
     */
    public static final int defaultIndex = 0;
    /**
     * Reported with the selection analytics event. It stays "onboarding" unless the launching
     * intent carries a caller-source extra.
     */
    public String callerSource = "onboarding";

    public ViewGroup layoutContainer;
    public ViewGroup layoutLoading;
    public List<String> selectedLanguages;
    /**
     * Maps each language code to its row, so the done action can read switch states and labels
     * back from the views.
     */
    public Map<String, LabeledView> labelViews;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_music_language;
    }

    @Override
    public String getScreenName() {
        return MusicLanguageActivity.class.getSimpleName();
    }

    @Override
    public void handleIntent(Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // The second argument is the fallback, so a bundle without this key also yields
                // "onboarding".
                callerSource = intent.getExtras().getString("key:intent-caller-source", "onboarding");
            }
        }
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {

    }

    @Override
    public void prepareState(Bundle intentBundle) {

    }

    @Override
    public void initViews() {
        layoutContainer = findViewById(R.id.layout_container);
        layoutLoading = findViewById(R.id.layout_loading);

        // Created before setLoading and initData, which add rows to this map.
        labelViews = new HashMap<>();
        // Hides the container until initData has built the rows; setLoading needs both layout
        // fields assigned just above.
        setLoading(true);
    }

    @Override
    public void initListeners() {
        setActionBarIconTinted(R.drawable.ic_clear_white_24dp, R.color.toolbar_back_color);
        setActionBarColor(R.color.toolbar_background, true);
        setActionBarElevation(getResources().getDimension(R.dimen.toolbar_elevation));
        setTitleColor(R.color.toolbar_title_color_home);
        setTitleText(getString(R.string.label_change_content_language));
    }

    /**
     * Shows exactly one of the two layouts: true shows the spinner and hides the list, false does
     * the reverse.
     */
    public final void setLoading(boolean visible) {
        layoutLoading.setVisibility(visible ? View.VISIBLE : View.GONE);
        layoutContainer.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void initData() {
        selectedLanguages = new ArrayList<>();
        List<String> storedLanguages = PreferenceStore.getInstance(this).getSelectedLanguages();
        // Copies the stored codes only when there are some, so an empty store leaves an empty
        // working list.
        if (storedLanguages.size() > defaultIndex) {
            selectedLanguages.addAll(storedLanguages);
        }

        // Throws NullPointerException when no service manager is set, before the config is read.
        Objects.requireNonNull(SdkState.getInstance().getServiceManager());
        Map<String, String> languageMap = AppConfigDataManipulator.getConfigLanguage();

        if (languageMap != null) {
            for (Map.Entry<String, String> languageEntry : languageMap.entrySet()) {
                String code = languageEntry.getKey();
                String name = languageEntry.getValue();
                LabeledView languageView = new LabeledView(this);
                languageView.labelView.setText(name);
                // Random id from 1 to 787 inclusive.
                languageView.setId(new Random().nextInt(787) + 1);
                // The code is kept as the view tag; itemListener and the done action read it back
                // from here.
                languageView.setTag(code);
                languageView.setSwitch(false);
                languageView.invalidate();
                // Pre-selects rows whose code is among the stored selections.
                if (selectedLanguages.size() > defaultIndex &&
                        selectedLanguages.contains(code)) {
                    languageView.select();
                }
                languageView.setListener(itemListener);
                layoutContainer.addView(languageView);
                labelViews.put(code, languageView);
            }
            setLoading(false);
        } else {
            showLongToast(getString(R.string.something_went_wrong));
            onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.action_done) {
            // Blocks saving an empty selection and shows a snackbar instead.
            if (selectedLanguages.size() == defaultIndex) {
                showSnackbarMessage(getString(R.string.music_language_selected_none));
            } else {
                PreferenceStore.getInstance(this).setSelectedLanguages(selectedLanguages);
                PreferenceStore.getInstance(this).setLanguageSelected(true);

                // Builds display names from rows whose switch is on, comma-joined with no spaces.
                // The order follows HashMap iteration, not the order of the rows on screen.
                StringBuilder languageList = new StringBuilder();
                for (LabeledView labeledView : labelViews.values()) {
                    if (null != labeledView && labeledView.getSwitchStatus()) {
                        if (!TextUtils.isEmpty(languageList)) {
                            languageList.append(",");
                        }
                        languageList.append(labeledView.getLabel());
                    }
                }
                PreferenceStore preferenceStore = PreferenceStore.getInstance(this);
                String selectedLanguageNames = languageList.toString();
                // Store the comma-separated display names of the chosen languages
                if (!TextUtils.isEmpty(selectedLanguageNames) && preferenceStore.getPreferences() != null) {
                    SharedPreferences.Editor editor = preferenceStore.getPreferences().edit();
                    editor.putString("user_selected_languages", selectedLanguageNames);
                    editor.apply();
                }

                AnalyticsCloud.getInstance().sendContentLanguageSelectionEvent(callerSource,
                        languageList.toString());
                AnalyticsCloud.getInstance().updateUserProperties();

                // Runs after the preferences and analytics calls, so the saved choice is in place
                // before the next screen opens.
                openStartScreen();

            }
        }

        return super.onOptionsItemSelected(item);
    }

    public LabeledView.Listener itemListener = new LabeledView.Listener() {
        @Override
        public void onLabelClicked(LabeledView labeledView) {

        }

        @Override
        public void onSwitchChanged(LabeledView labeledView, boolean isSelected) {
            if (isSelected) {
                // The tag is the language code set in initData. add does not check for an entry
                // already in the list.
                selectedLanguages.add((String) labeledView.getTag());
            } else {
                // List.remove(Object) drops only the first matching code.
                selectedLanguages.remove(labeledView.getTag());
            }
        }
    };

}
