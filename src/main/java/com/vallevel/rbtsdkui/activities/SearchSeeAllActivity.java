/*
 * Shows a see-all list for a ListItem passed in the intent: as search results when a search query
 * comes with it, or as a store home list otherwise. handleIntent reads the intent extras into
 * fields and leaves the screen when no list item is given. initListeners, onCreateOptionsMenu and
 * restoreState then read those fields to set the toolbar title, offer a language filter for
 * searches, and place the matching fragment in the container. The query, search type and load-more
 * flag reach the results fragment as its arguments.
 */
package com.vallevel.rbtsdkui.activities;

import app.rbt.SdkState;

import selection.LanguageFilterItemSelectionTask;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.k_2;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentTransaction;

import app.ui.BaseActivity;
import app.ui3.SearchSeeAllFragment;
import app.ui3.StoreHomeFragment;

import com.vallevel.rbtsdkui.http.api_action.dtos.DynamicItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
import com.vallevel.rbtsdkui.model.ListItem;
import com.vodacom.tz.R;

import listeners.LanguageFilterClickListener;

import dialog.OptionsPopup;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

public class SearchSeeAllActivity extends BaseActivity {

    public ListItem listItem;
    /**
     * Defaults to true from the intent, and is forced false for a search whose list item parent is
     * not a RingBackToneDTO.
     */
    public boolean loadMoreSupported;
    public String callerSource;

    public String searchQuery;

    /**
     * Type of the RingBackToneDTO parent, set only for searches; otherwise null, and passed to the
     * fragment as null.
     */
    public String searchType;

    /**
     * Created once and reused by later restoreState calls on the same activity instance.
     */
    public SearchSeeAllFragment searchResultsFragment;

    /**
     * Built in onCreateOptionsMenu only when the language filter is shown; stays null otherwise.
     */
    public OptionsPopup languageFilterPopup;

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {
        // Without a list item, the toolbar is left as it is.
        if (listItem != null) {
            setActionBarIconTinted(R.drawable.ic_arrow_left_white_24dp, R.color.toolbar_back_color);
            setToolbarScrollFlags();
            setActionBarColor(R.color.toolbar_background, true);
            setActionBarElevation(getResources().getDimension(R.dimen.toolbar_elevation));
            setTitleColor(R.color.toolbar_title_color_home);
            String title = null;
            if (listItem.getParent() != null) {
                if (listItem.getParent() instanceof DynamicItemDTO) {
                    title = ((DynamicItemDTO) listItem.getParent()).getChart_name();
                } else if (listItem.getParent() instanceof RingBackToneDTO) {
                    title = ((RingBackToneDTO) listItem.getParent()).getName();
                }
            }
            // A null or empty title, or a parent of any other type, falls back to the store
            // string.
            setTitleText(TextUtils.isEmpty(title) ? getString(R.string.store) : title);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_see_all, menu);

        // Only checks that the manipulator exists, throwing NullPointerException if it does not;
        // the languages come from the static getConfigLanguage call.
        Objects.requireNonNull(SdkState.getInstance().getAppConfigDataManipulator());
        Map<String, String> languages = AppConfigDataManipulator.getConfigLanguage();

        MenuItem itemLanguage = menu.findItem(R.id.action_language_filter);
        // The language filter appears only with more than one configured language, k_2.isShowLanguageSelectionOnStore()
        // returning true, and a non-empty search query.
        if (languages != null && languages.size() > 1 && k_2.isShowLanguageSelectionOnStore()) {
            itemLanguage.setVisible(true);
            itemLanguage = menu.findItem(R.id.action_language_filter);
            if (!TextUtils.isEmpty(searchQuery)) {
                itemLanguage.setVisible(true);
                View actionView = itemLanguage.getActionView();
                AppCompatTextView tvLabelLanguageFilter =
                        actionView.findViewById(R.id.tv_language_filter);
                tvLabelLanguageFilter.setVisibility(View.GONE);

                Objects.requireNonNull(SdkState.getInstance().getAppConfigDataManipulator());
                Map<String, String> map = AppConfigDataManipulator.getConfigLanguage();
                // The "all" option always comes first, followed by one option per configured
                // language in the map's entry order; for example, entries en→English and
                // sw→Swahili give all, en, sw.
                final OptionsPopup.Option DEFAULT_ITEM =
                        new OptionsPopup.Option("all", getString(R.string.language_filter_label_default));

                // items is a one-element array holding only DEFAULT_ITEM, shared by the selection
                // task and the click listener.
                OptionsPopup.Option[] items = new OptionsPopup.Option[]{
                        DEFAULT_ITEM
                };
                final ArrayList<OptionsPopup.Option> collection = new ArrayList<>();
                collection.add(items[0]);
                for (Map.Entry<String, String> language : new ArrayList<>(map.entrySet())) {
                    collection.add(new OptionsPopup.Option(language.getKey(), language.getValue()));
                }
                languageFilterPopup = new OptionsPopup(this, collection, new LanguageFilterItemSelectionTask(this, items, DEFAULT_ITEM));
                // Taps reach LanguageFilterClickListener through the item's action view, not
                // through onOptionsItemSelected.
                actionView.setOnClickListener(new LanguageFilterClickListener(this, actionView, items));
            } else {
                itemLanguage.setVisible(false);
            }
        } else {
            itemLanguage.setVisible(false);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes back and still falls through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public void handleIntent(Intent intent) {
        // Without a list item, the screen leaves through onBackPressed and no fields are read.
        // listItem stays null, which makes initListeners and restoreState skip their work.
        if (intent == null || !intent.hasExtra("key:data-list-item")) {
            onBackPressed();
            return;
        }

        if (intent.hasExtra("key:intent-caller-source")) {
            callerSource = intent.getStringExtra("key:intent-caller-source");
        }

        listItem = (ListItem) intent.getSerializableExtra("key:data-list-item");
        // Load-more defaults to true when the extra is absent.
        loadMoreSupported = intent.getBooleanExtra("key:load-more-supported", true);

        if (intent.hasExtra("key:search-query")) {
            searchQuery = intent.getStringExtra("key:search-query");
            // For a search, a RingBackToneDTO parent supplies the search type; any other parent, a
            // null list item or an exception while reading turns load-more off. For example, a
            // query with a DynamicItemDTO parent gives searchType null and loadMoreSupported
            // false.
            try {
                if (listItem != null && listItem.getParent() instanceof RingBackToneDTO) {
                    searchType = ((RingBackToneDTO) listItem.getParent()).getType();
                } else {
                    loadMoreSupported = false;
                }
            } catch (Exception e) {
                loadMoreSupported = false;
            }
        }
    }

    @Override
    public void prepareState(Bundle savedInstanceState) {

    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // A non-empty query selects the search results fragment, otherwise a StoreHomeFragment;
        // the chosen fragment replaces the container's content in one commit.
        if (listItem != null) {
            final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (!TextUtils.isEmpty(searchQuery)) {
                if (searchResultsFragment == null) {
                    SearchSeeAllFragment fragment = new SearchSeeAllFragment();
                    Bundle args = new Bundle();
                    args.putSerializable("key:data-list-item", listItem);
                    args.putBoolean("key:load-more-supported", loadMoreSupported);
                    args.putString("key:search-query", searchQuery);
                    args.putString("key:search-type", searchType);
                    fragment.setArguments(args);
                    searchResultsFragment = fragment;
                }
                ft.replace(R.id.rbtsdk_fragment_container, searchResultsFragment);
            } else {
                ft.replace(R.id.rbtsdk_fragment_container, StoreHomeFragment.newInstance(callerSource, listItem, loadMoreSupported));
            }
            ft.commit();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_sell_all;
    }

    @Override
    public String getScreenName() {
        return "SearchSeeAllActivity";
    }

}
