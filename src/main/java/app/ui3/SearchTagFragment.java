/*
 * Shows a loading state and starts a search-tag request for the current SDK language. bindViews
 * must run before bindData, because showLoading and bindData use the views it looks up. bindData
 * wraps a SearchTagCallback for this fragment in a MultiCallback with the service manager. It
 * hands that to a SearchTagsTask together with an optional language list. Results arrive through
 * that callback, not through this class.
 */
package app.ui3;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.k_2;
import androidx.appcompat.widget.AppCompatTextView;

import com.vallevel.rbtsdkui.widget.chip.ChipGroup;
import com.vodacom.tz.R;

import app.api.MultiCallback;
import app.api.RbtContentApi;
import app.auth.ApiFacade;
import base.BaseFragment;
import app.network.SearchTagsTask;
import app.rbt.RbtUtils;
import app.rbt.SdkState;

import java.util.ArrayList;
import java.util.Objects;

public class SearchTagFragment extends BaseFragment {
    public static final int STATE_NONE = 0;

    public AppCompatTextView titleView;
    public AppCompatTextView errorView;
    public ViewGroup         loadingLayout;
    public ChipGroup         chipGroup;
    public AppCompatTextView messageView;

    public String searchTag;
    /** Where the search was opened from, as the search screen hands it on. */
    public String callerSource;

    public View.OnClickListener retryListener = new ChipClickListener(this);

    @Override
    public void readArguments(Bundle bundle) {
    }

    @Override
    public void bindData(View view) {
        RbtUtils.setCompoundDrawable(getActivity(), messageView, R.drawable.ic_no_search_result, 0, 3);

        showLoading();

        // showLoading above already returns early when the fragment is not added. This guard
        // likewise keeps the whole request from starting in that case.
        if (isAdded()) {
            showLoading();
            RbtContentApi svc = SdkState.getInstance().getServiceManager();
            SearchTagCallback callback = new SearchTagCallback(this);
            // Throws NullPointerException here if the SDK has no service manager, before any
            // callback or task is built.
            Objects.requireNonNull(svc);

            // The language list stays null unless k_2.isLanguageInSearchSupported() is true and a non-empty language is
            // set. A null list is then passed to the task.
            ArrayList<String> languageList = null;
            String language = SdkState.getInstance().getLanguage();
            if (k_2.isLanguageInSearchSupported() && language != null && !language.isEmpty()) {
                languageList = new ArrayList<>();
                languageList.add(SdkState.getInstance().getLanguage());
            }

            MultiCallback cb = new MultiCallback(svc, callback, 0);
            ApiFacade.getInstance();
            // Throws NullPointerException if ApiFacade.instance is still null after getInstance
            // returns. The facade itself is not passed to the task.
            Objects.requireNonNull(ApiFacade.instance);
            new SearchTagsTask(cb, languageList).load();
        }
    }

    @Override
    public void bindViews(View v) {
        titleView = v.findViewById(R.id.tv_title_search_tag);
        errorView = v.findViewById(R.id.tv_error_search_tag);
        loadingLayout = v.findViewById(R.id.layout_loading_search_tag);
        chipGroup = v.findViewById(R.id.chip_group_search_tag);
        messageView = v.findViewById(R.id.tv_message_search_tag);
        // The message view starts hidden, and showLoading keeps it hidden.
        messageView.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_tag;
    }

    @Override
    public void releaseResources() {
    }

    @Override
    public String getTagName() {
        return SearchTagFragment.class.getSimpleName();
    }

    /**
     * Shows the title and loading layout and hides the chips, error and message. It is skipped
     * when the fragment is not added, so the double call in bindData changes nothing further.
     */
    public final void showLoading() {
        if (!isAdded()) {
            return;
        }
        titleView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        chipGroup.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        messageView.setVisibility(View.GONE);
    }
}
