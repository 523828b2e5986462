/*
 * Runs the SDK's search screen, where one toolbar search field switches a single container between
 * a tag fragment (for empty or short queries) and a content fragment that runs searches.
 * restoreState creates and adds both fragments and records them by tag in fragmentsByTag.
 * updateFragmentVisibility walks that map to show one fragment and hide the rest. initListeners
 * wires the search field and the back and voice/clear buttons to listener objects that share the
 * callbacks host. A content fragment result can return the user to the tag fragment with a
 * message. On stop, the preview player is released and at most one search analytics event is sent,
 * using flags kept on the content fragment.
 */
package com.vallevel.rbtsdkui.activities;

import app.rbt.RbtUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;

import app.ui.BaseActivity;
import app.ui.ClickDispatcher;
import app.ui.SearchClickListener;
import app.ui.SearchKeyListener;
import app.ui.SearchTextWatcher;

import app.ui3.SearchContentFragment;
import app.ui3.SearchTagFragment;

import com.vallevel.rbtsdkui.analytics.AnalyticsCloud;
import com.vodacom.tz.R;

import app.listeners.ActivityHost;

import compat.ColorResolver;

import base.BaseFragment;

import java.util.HashMap;
import java.util.Map;

public class RBTSDKSearchActivity extends BaseActivity implements BaseFragment.EventListener<BaseFragment, Object> {

    /**
     * Sent as the term of the search analytics event in trackSearch.
     */
    public String searchTerm;

    /**
     * Content fragment for queries of three or more trimmed characters; this activity reads and
     * writes its searchQuery, searchInProgress, searching and searchComplete fields directly.
     */
    public SearchContentFragment suggestionsFragment;
    /**
     * Tag fragment shown by default and for short queries; it receives callerSource when created
     * and can show a message in its messageView.
     */
    public SearchTagFragment resultsFragment;

    // Identifies where this search request originated from (defaults to STORE flow)
    public String callerSource = "STORE";

    public static final int DEFAULT_MODE = 0;

    /**
     * Fragments keyed by their own fragment tag, filled in restoreState; updateFragmentVisibility
     * iterates it, so it must be set before any visibility change or the loop throws
     * NullPointerException.
     */
    public Map<String, BaseFragment> fragmentsByTag;

    /**
     * Passed through to sendSearchEvent as its tracking flag.
     */
    public boolean shouldTrackSearch = true;

    public Handler handler;
    public Runnable searchRunnable;

    // Reusable callback instance used across UI interactions (clicks, key events, etc.)
    public ActivityHost callbacks = new RBTSDKSearchActivityCallback(this);

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void handleIntent(Intent intent) {
        // Only a present extra overrides the default, so an intent without it keeps STORE.
        if (intent != null && intent.hasExtra("key:intent-caller-source")) {
            callerSource = intent.getStringExtra("key:intent-caller-source");
        }
    }

    @Override
    public void prepareState(Bundle savedInstanceState) {
    }


    @Override
    public void initListeners() {
        setActionBarColor(R.color.toolbar_background, true);

        final ActivityHost cb = callbacks;

        // All view lookups and listener wiring share one try block: an exception at any step is
        // printed and the steps after it are skipped, leaving those views without their listeners.
        try {
            // Toolbar back button reference
            AppCompatImageButton ibSearchBack = getToolbar().findViewById(R.id.ib_search_back);

            // Search input field for user queries
            AppCompatEditText etSearchQuery = getSearchEditText();

            // Voice / clear button inside the search field
            AppCompatImageButton ibVoiceClear = getToolbar().findViewById(R.id.ib_search_voice_clear);

            // Resolve icon tint colors
            final int toolbarIconColor = ColorResolver.getColor(this, R.color.black);
            // Both tints come from the same color resource; toolbarIconColor tints the search and
            // voice icons, voiceIconColor tints the clear icon, and both are also handed to the
            // text watcher and click listener.
            final int voiceIconColor = ColorResolver.getColor(this, R.color.black);

            final Context ctx = this;

            // Configure search edit text UI
            etSearchQuery.setGravity(Gravity.CENTER_VERTICAL);
            etSearchQuery.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
            RbtUtils.setCompoundDrawable(ctx, etSearchQuery,
                    R.drawable.ic_search_white_16dp,
                    toolbarIconColor,
                    1
            );
            etSearchQuery.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.activity_padding_half));
            RbtUtils.applyFont(ctx, etSearchQuery, getString(R.string.font_regular));

            Drawable dwVoice = RbtUtils.getDrawableCompat(R.drawable.ic_keyboard_voice_white_24dp, ctx);
            // SRC_ATOP keeps the icon's shape from its alpha and paints it in the tint color.
            dwVoice.setColorFilter(toolbarIconColor, PorterDuff.Mode.SRC_ATOP);

            Drawable dwClear = RbtUtils.getDrawableCompat(R.drawable.ic_clear_white_24dp, ctx);
            dwClear.setColorFilter(voiceIconColor, PorterDuff.Mode.SRC_ATOP);

            // Set default icons for search input actions
            ibVoiceClear.setImageDrawable(dwVoice);

            // Back navigation
            ibSearchBack.setOnClickListener(new ClickDispatcher(cb, 0));

            // Text change listener for search field
            SearchTextWatcher searchTextWatcher = new SearchTextWatcher(this, cb, etSearchQuery, voiceIconColor, toolbarIconColor, ibVoiceClear, dwClear, dwVoice);
            // The watcher is also kept in the activity's searchTextWatcher field so it stays
            // reachable after this method returns.
            this.searchTextWatcher = searchTextWatcher;
            etSearchQuery.addTextChangedListener(searchTextWatcher);

            // Key listener for the search field
            etSearchQuery.setOnKeyListener(new SearchKeyListener(this, cb, etSearchQuery));

            // Handles voice/clear button clicks inside the search field
            ibVoiceClear.setOnClickListener(new SearchClickListener(this, etSearchQuery, ibVoiceClear, dwClear, dwVoice, voiceIconColor, toolbarIconColor, cb));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Switches fragments by trimmed query length and starts a search only when the trimmed query
     * differs from the content fragment's current one. For example, "ab " trims to two characters
     * and shows the tag fragment. "rock" shows the content fragment and, if its searchQuery is not
     * "rock", stores it and searches. Typing "rock " next trims to the same query, so no search
     * runs; if none is in progress, the list is shown and the loading view hidden.
     */
    public final void onSearchTextChanged(String text) {
        // Queries shorter than three characters fall back to the tag fragment
        if (TextUtils.isEmpty(text) || text.trim().length() < 3) {
            updateFragmentVisibility(resultsFragment, null);
            return;
        }

        updateFragmentVisibility(suggestionsFragment, null);

        SearchContentFragment fragment = suggestionsFragment;
        if (!TextUtils.isEmpty(text)) {
            // The fragment's searchQuery must be non-null here, since equals is called on it.
            if (!fragment.searchQuery.equals(text.trim())) {
                // Run a new search only when the query changed
                fragment.searchQuery = text.trim();
                fragment.search(fragment.searchQuery);
            } else if (!fragment.searchInProgress) {
                fragment.recyclerView.setVisibility(View.VISIBLE);
                fragment.loadingContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows targetFragment and hides every other stored fragment, each change in its own committed
     * transaction; a null target does nothing. For a SearchTagFragment target, a non-empty sText
     * is written into its messageView and made visible. Null or empty text clears and hides the
     * message, so passing null removes any earlier message.
     */
    public final void updateFragmentVisibility(BaseFragment targetFragment, String sText) {

        if (targetFragment == null) // Early exit when visibility update is not required
            return;

        // Iterate stored fragments and toggle visibility based on target
        for (String fragmentTag : fragmentsByTag.keySet()) {
            if (fragmentTag.equals(targetFragment.getFragmentTag())) {
                // Ensure search tag UI is refreshed before becoming visible
                if (targetFragment instanceof SearchTagFragment) {
                    if (!TextUtils.isEmpty(sText)) {
                        if (((SearchTagFragment) targetFragment).messageView != null) {
                            if (!TextUtils.isEmpty(sText)) {
                                ((SearchTagFragment) targetFragment).messageView.setText(sText);
                                ((SearchTagFragment) targetFragment).messageView.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        if (((SearchTagFragment) targetFragment).messageView != null) {
                            ((SearchTagFragment) targetFragment).messageView.setVisibility(View.GONE);
                            ((SearchTagFragment) targetFragment).messageView.setText(null);
                        }
                    }
                }

                // Show is committed only when the target is hidden, so an already visible target
                // adds no transaction.
                if (targetFragment.isHidden()) {
                    getSupportFragmentManager()
                            .beginTransaction()
                            .show(targetFragment)
                            .commit();
                }
            } else {
                // Hide all non-target fragments
                BaseFragment fragment = fragmentsByTag.get(fragmentTag);
                // Already hidden fragments are skipped, so the player release below runs only when
                // the content fragment goes from visible to hidden.
                if (fragment.isHidden()) continue;
                // Hiding the content fragment also stops the preview player. When it is not
                // playing, release is still called, but any exception it throws is ignored.
                if (fragment instanceof SearchContentFragment) {
                    if (getSpeechHelper().isPlaying()) {
                        getSpeechHelper().release();
                    } else {
                        try {
                            getSpeechHelper().release();
                        } catch (Exception ignored) {
                        }
                    }
                }
                getSupportFragmentManager()
                        .beginTransaction()
                        .hide(fragment)
                        .commit();
            }
        }
    }

    /**
     * Acts only when a SearchContentFragment result points at SearchTagFragment with non-empty
     * text: it shows the tag fragment with that text as its message. extra must be a String or
     * null, because it is cast before any of the checks.
     */
    @Override
    public void onFragmentResult(BaseFragment fragment, Class destination, Object extra) {
        final String sText = (String) extra;
        if (fragment instanceof SearchContentFragment) {
            if (destination == SearchTagFragment.class) {
                if (!TextUtils.isEmpty(sText)) {
                    updateFragmentVisibility(resultsFragment, sText);
                }
            }
        }
    }

    /**
     * Builds new fragment instances on each call and adds each in its own committed transaction
     * under its fragment tag, then shows the tag fragment and hides the content one. callerSource
     * is copied to the tag fragment at creation, so handleIntent has to run first for an intent's
     * caller source to reach it. Two fragments with equal tags would leave only the later one in
     * fragmentsByTag.
     */
    @Override
    public void restoreState(Bundle savedInstanceState) {
        // Initialize fragments
        resultsFragment = new SearchTagFragment();
        resultsFragment.callerSource = callerSource;
        suggestionsFragment = new SearchContentFragment();
        final BaseFragment[] fragments = new BaseFragment[]{
                resultsFragment,
                suggestionsFragment
        };
        // Store fragments in a map for easier management
        fragmentsByTag = new HashMap<>(fragments.length);
        for (BaseFragment fragment : fragments) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.rbtsdk_fragment_container_search, fragment, fragment.getFragmentTag())
                    .commit();

            // Store the fragment in the map
            fragmentsByTag.put(fragment.getFragmentTag(), fragment);
        }
        // Set default fragment to show
        updateFragmentVisibility(resultsFragment, null);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_rbtsdk_search;
    }

    @Override
    public String getScreenName() {
        return "RBTSDKSearchActivity";
    }


    /**
     * The preview player is released, and the search event is sent before the activity is stopped.
     */
    @Override
    public void onStop() {
        // Same release pattern as when the content fragment is hidden: exceptions from release are
        // swallowed only when nothing is playing.
        if (getSpeechHelper().isPlaying()) {
            getSpeechHelper().release();
        } else {
            try {
                getSpeechHelper().release();
            } catch (Exception ignored) {
            }
        }
        // The event is sent after the player is released and before super.onStop runs.
        trackSearch();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Sends a search event only when the content fragment exists and neither its searching nor its
     * searchInProgress flag is set. The event carries searchTerm, callerSource, two null
     * arguments, shouldTrackSearch and the fragment's searchComplete value.
     */
    public final void trackSearch() {
        if (suggestionsFragment != null && !suggestionsFragment.searching && !suggestionsFragment.searchInProgress) {
            AnalyticsCloud.getInstance().sendSearchEvent(searchTerm,
                    callerSource,
                    null,
                    null,
                    shouldTrackSearch,
                    suggestionsFragment.searchComplete
            );
            // Setting searching blocks any further send from this method while the flag stays
            // true, so repeated stops send at most one event.
            suggestionsFragment.searching = true;
        }
    }
}
