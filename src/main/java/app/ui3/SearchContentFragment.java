/*
 * Runs a catalog search across all categories and shows the grouped results in a vertical list.
 * search shows the loading state, cancels any earlier request and sends a new one for 8 results.
 * On success, items is rebuilt from the non-empty song, artist and album groups in that order and
 * the list is revealed. Empty or failed results go through showError to the host activity, which
 * onAttach requires to be an EventListener. Tapping a group's more view opens a see-all screen for
 * that group, and tapping an item opens the prebuy screen with the group's items.
 */
package app.ui3;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.rbtsdkui.activities.PreBuyActivity;
import com.vallevel.rbtsdkui.activities.SearchSeeAllActivity;
import com.vallevel.rbtsdkui.exception.IllegalFragmentBindingException;
import com.vallevel.rbtsdkui.http.api_action.catalogapis.SearchAPIRequestParameters;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.search.CategoricalSearchItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.search.CategorySearchResultDTO;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import com.vallevel.rbtsdkui.model.ListItem;
import com.vodacom.tz.R;

import java.util.ArrayList;
import java.util.List;

import activity.CategorizedSearchAdapter;
import activity.TaskRunnable;
import app.api.RbtContentApi;
import app.crypto.DividerItemDecoration;
import app.rbt.SdkState;
import callback.ResponseCallback;
import callbacks.ItemCallback;
import base.BaseFragment;

public class SearchContentFragment extends BaseFragment {
    public List<CategoricalSearchItemDTO> items;
    public CategorizedSearchAdapter adapter;
    /**
     * Host activity, cast in onAttach; showError reports messages through it.
     */
    public BaseFragment.EventListener<BaseFragment, String> callback;
    public boolean searching;
    public boolean searchComplete;
    public String searchQuery = "";
    /**
     * Latest search request, kept so that a new search or onDestroy can cancel it.
     */
    public androidx.compose.foundation.text.h_2 searchRequest;

    public RecyclerView recyclerView;
    public ViewGroup loadingContainer;
    public ContentLoadingProgressBar progressBar;
    public AppCompatButton retryButton;
    public AppCompatTextView loadingText;

    public View.OnClickListener retryClickListener = new ClickDelegate(this, 0);

    public ItemCallback<CategoricalSearchItemDTO> itemClickListener = new ItemCallback<CategoricalSearchItemDTO>() {
        @Override
        public void onItemClick(View view, CategoricalSearchItemDTO item, int position, androidx.core.util.Pair[] transitions) {
            if (view.getId() == R.id.tv_more_search_content_item) {
                if (item != null) {
                    Bundle bundle = new Bundle();
                    RingBackToneDTO header = new RingBackToneDTO();
                    // The header carries the group's title, looked up from the adapter by type,
                    // and the type itself; the group's items are copied into a new list.
                    header.setName(SearchContentFragment.this.adapter.getCategoryTitle(item.getType()));
                    header.setType(item.getType());
                    ArrayList list = new ArrayList<>(item.getItems());
                    bundle.putSerializable("key:data-list-item", new ListItem(header, list));
                    bundle.putBoolean("key:load-more-supported", true);
                    bundle.putString("key:search-query", SearchContentFragment.this.searchQuery);
                    bundle.putString("key:intent-caller-source", "Search prebuy");
                    SearchContentFragment.this.getBaseActivity().openActivity(SearchSeeAllActivity.class, bundle, false, false);
                }
            } else {
                Bundle bundle = new Bundle();
                // Any other tapped view opens the prebuy screen with the tapped group's items and
                // the position reported by the adapter.
                bundle.putSerializable("key:data-list-item", new ListItem(null, item.getItems()));
                bundle.putInt("key:data-item-position", position);
                bundle.putBoolean("key:transition-supported", false);
                bundle.putString("key:intent-caller-source", "Search prebuy");
                SearchContentFragment.this.getBaseActivity().openActivity(PreBuyActivity.class, bundle, false, false);
            }
        }
    };

    /**
     * When this is set at the moment a search succeeds, searching stays true and the flag is
     * cleared.
     */
    public boolean loadMoreRequested = false;
    public boolean searchInProgress;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_content;
    }

    @Override
    public void readArguments(Bundle bundle) {
    }

    @Override
    public void setupList(View view) {
        // The loading container is shown before the adapter is attached, and the spinner is hidden
        // again at the end, so the spinner stays hidden until search calls showLoading.
        showLoading();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(3);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(
                context,
                (int) getResources().getDimension(R.dimen.activity_margin),
                0
        ));
        recyclerView.setAdapter(adapter);
        if (progressBar != null) progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Generic arguments are erased at runtime, so the cast only checks that the host
            // implements EventListener. A host that does not fails here with
            // IllegalFragmentBindingException.
            callback = (BaseFragment.EventListener<BaseFragment, String>) context;
        } catch (ClassCastException e) {
            throw new IllegalFragmentBindingException("Must implement AdapterInternalCallback");
        }
    }

    @Override
    public void onDestroy() {
        // A pending request is cancelled and the in-progress flag is cleared before the fragment
        // goes away.
        if (searchRequest != null) {
            searchRequest.cancelCall();
        }
        searchInProgress = false;
        super.onDestroy();
    }

    @Override
    public void bindViews(View view) {
        recyclerView = view.findViewById(R.id.rv_search_content);
        loadingContainer = view.findViewById(R.id.container_loading);
        progressBar = view.findViewById(R.id.progress_bar_loading);
        loadingText = view.findViewById(R.id.tv_loading);
        retryButton = view.findViewById(R.id.btn_retry_loading);
        retryButton.setOnClickListener(this.retryClickListener);
    }

    @Override
    public void createAdapter() {
        items = new ArrayList<>();
        adapter = new CategorizedSearchAdapter(
                this.getChildFragmentManager(),
                items,
                itemClickListener
        );
    }

    @Override
    public String getScreenName() {
        return SearchContentFragment.class.getSimpleName();
    }

    public final void showError(final String message) {
        if (!this.isAdded()) return;
        // The list's visibility is left as it is; only the loading container is shown, with its
        // spinner hidden.
        this.loadingContainer.setVisibility(View.VISIBLE);
        this.progressBar.setVisibility(View.GONE);
        // The message sent to the host is chosen in one of three ways. A message equal, ignoring
        // case, to one of the two network error strings is passed unchanged. Any other non-empty
        // message is replaced by no_search_data formatted with searchQuery, and a null or empty
        // message gives something_went_wrong. So the success path's showError(null) yields
        // something_went_wrong, and its no-data message yields the formatted no_search_data.
        this.callback.onEvent(
                this,
                SearchTagFragment.class,
                (
                        !TextUtils.isEmpty(message) &&
                                (
                                        message.equalsIgnoreCase(getString(R.string.error_handler_general_network_error)) ||
                                                message.equalsIgnoreCase(getString(R.string.error_handler_mobile_network))
                                )
                ) ?
                        message :
                        (
                                !TextUtils.isEmpty(message) ?
                                        getString(R.string.no_search_data, searchQuery) :
                                        getString(R.string.something_went_wrong)
                        )
        );
    }

    public final void search(String query) {
        final ArrayList<String> languages = new ArrayList<>();
        if (SdkState.getInstance().getLanguage() != null && !SdkState.getInstance().getLanguage().isEmpty()) {
            languages.add(SdkState.getInstance().getLanguage());
        }
        showLoading();
        // An earlier request that is still pending is cancelled before the new one is sent.
        if (searchRequest != null) {
            searchRequest.cancelCall();
        }
        searchInProgress = false;
        this.searchInProgress = true;
        this.searching = true;
        this.searchComplete = false;
        RbtContentApi serviceManager = SdkState.getInstance().getServiceManager();
        ResponseCallback searchCallback = new ResponseCallback() {
            @Override
            public void success(Object result) {
                final CategorySearchResultDTO data = (CategorySearchResultDTO) result;
                // Results that arrive after the fragment is detached are dropped without touching
                // any state.
                if (!isAdded()) return;
                searchInProgress = false;
                if (!loadMoreRequested) {
                    searching = false;
                } else {
                    searching = true;
                    loadMoreRequested = false;
                }
                searchComplete = true;
                // Attachment is checked again while holding the fragment's lock, and items is
                // rebuilt only inside that lock.
                synchronized (SearchContentFragment.this) {
                    if (isAdded()) {
                        if (data == null) {
                            showError(null);
                            return;
                        }
                        // Old results are cleared first. A group that is null or has no items is
                        // left out, and each kept group is tagged with its type string, which the
                        // click handler uses to look up the group's title.
                        items.clear();
                        if (data.getSong() != null) {
                            if (data.getSong().getItemCount() > 0) {
                                data.getSong().setType("type:song");
                                items.add(data.getSong());
                            }
                        }
                        if (data.getArtist() != null) {
                            if (data.getArtist().getItemCount() > 0) {
                                data.getArtist().setType("type:artist");
                                items.add(data.getArtist());
                            }
                        }
                        if (data.getAlbum() != null) {
                            if (data.getAlbum().getItemCount() > 0) {
                                data.getAlbum().setType("type:album");
                                items.add(data.getAlbum());
                            }
                        }
                        // If all three groups were empty, the list stays hidden and the no-data
                        // error is shown.
                        if (items.size() < 1) {
                            showError(getString(R.string.no_search_data));
                            return;
                        }
                        // A TaskRunnable with code 1 is posted to the list's queue before the list
                        // is shown and the loading container is hidden.
                        recyclerView.post(new TaskRunnable(SearchContentFragment.this, 1));
                        recyclerView.setVisibility(View.VISIBLE);
                        loadingContainer.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void failure(String message) {
                if (!isAdded()) return;
                // Failure clears all three search flags before the error is shown.
                searchComplete = false;
                searching = false;
                searchInProgress = false;
                showError(message);
            }
        };
        SearchAPIRequestParameters.Builder parameters = new SearchAPIRequestParameters.Builder();
        parameters.query = query;
        // The search always asks for the first page of 8 results and requests every category. The
        // language filter is added only when the language check allows it.
        parameters.offset = 0;
        parameters.max = 8;
        if (androidx.activity.k_2.isLanguageInSearchSupported()) {
            parameters.languages = languages;
        }
        parameters.searchCategoryType = APIRequestParameters.SearchCategoryType.ALL;
        // The request is stored before it is sent, so a later search or onDestroy can cancel it.
        this.searchRequest = serviceManager.createSearchRequest(parameters.build(), searchCallback);
        this.searchRequest.send();
    }

    public final void showLoading() {
        // Assumes bindViews has run, since every view field is used without a null check.
        recyclerView.setVisibility(View.GONE);
        loadingContainer.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
    }
}
