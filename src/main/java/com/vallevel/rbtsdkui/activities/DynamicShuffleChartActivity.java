/*
 * Shows a vertical list of shuffle charts and, when the launch intent carries a content id, a
 * detail sheet for that item. Each onStart and each retry click runs refreshChart. It empties the
 * shared items list, requests the content details, and then either fetches the dynamic charts
 * directly or starts a user playlist fetch. Chart responses become SimpleAdapterItem rows appended
 * to items, which the adapter built in initData renders. Loading, list and error states are
 * switched by toggling visibility of the recycler view and the loading container, whose retry
 * button leads back to refreshChart.
 */
package com.vallevel.rbtsdkui.activities;

import activity.ShuffleChartAdapter;

import app.api.DynamicChartCallback;
import app.api.RbtContentApi;
import app.api.RemovalCallback;
import app.auth.ApiFacade;
import app.rbt.RbtUtils;
import app.rbt.SdkState;
import app.rbt.ui.SetShuffleSheet;
import app.ui.BaseActivity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import apirequest.UserPlaylistFetcher;

import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.DynamicChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.model.SimpleAdapterItem;
import com.vallevel.rbtsdkui.sdkexception.AppBaselineContentPlanCallback;
import com.vodacom.tz.R;

import dialog.TranslucentProgressDialog;

import handler.ShuffleChartItemHandler;

import app.callbacks.DialogResultListener;

import shuffle.BlockedRetryListener;
import shuffle.FailureRetryListener;
import shuffle.UserPlaylistCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import callback.ResponseCallback;

public class DynamicShuffleChartActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Row-count threshold used by refreshChart: a list with more rows than this is cleared before
     * reloading.
     */
    public static final int DEFAULT_VALUE = 0;
    public RecyclerView recyclerView;
    public ViewGroup loadingContainer;
    public ContentLoadingProgressBar progressBar;
    public AppCompatTextView loadingText;
    public AppCompatButton retryButton;
    /**
     * The adapter is constructed with this list, and the activity only mutates it in place and
     * then notifies the adapter.
     */
    public List<SimpleAdapterItem> items;
    public ShuffleChartAdapter adapter;
    public String contentId;
    /**
     * Created lazily by loadContentDetails and reused across refreshes; dismissDialog closes it.
     */
    public Dialog progressDialog;

    @Override
    public void initViews() {
        recyclerView = findViewById(R.id.rv_shuffle_chart);
        loadingContainer = findViewById(R.id.container_loading);
        progressBar = findViewById(R.id.progress_bar_loading);
        loadingText = findViewById(R.id.tv_loading);
        retryButton = findViewById(R.id.btn_retry_loading);
        retryButton.setOnClickListener(this);
    }

    @Override
    public void initListeners() {
        setActionBarIconTinted(R.drawable.ic_arrow_left_white_24dp,
                R.color.toolbar_back_color);
        setToolbarScrollFlags();
        setActionBarColor(R.color.toolbar_background, true);
        setActionBarElevation(getResources().getDimension(R.dimen.toolbar_elevation));
        setTitleColor(R.color.toolbar_title_color_home);
         setTitleText(getString(R.string.card_title_music_shuffles));
    }

    @Override
    public String getScreenName() {
        return "DynamicShuffleChartActivity";
    }

    @Override
    public void prepareState(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void restoreState(@Nullable Bundle savedInstanceState) {
    }

    /**
     * Hides the list and shows only the progress bar in the loading container, clearing any
     * earlier error text or retry button.
     */
    public final void showLoading() {
        recyclerView.setVisibility(View.GONE);
        loadingContainer.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        showLoading();
        items = new ArrayList<>();
        adapter = new ShuffleChartAdapter(getSupportFragmentManager(), items,
                new ShuffleChartItemHandler(this));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        recyclerView.setHasFixedSize(false);
        recyclerView.setItemViewCacheSize(6);
        // With no item animator, the bulk notifyDataSetChanged refreshes redraw rows without
        // animating.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(layoutManager);

        getResources().getDimension(R.dimen.activity_margin);

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void handleIntent(Intent intent) {
        // A null intent or one without the extra leaves contentId as it was; while it stays empty,
        // loadContentDetails does nothing.
        if (intent != null && intent.hasExtra("key:content-id")) {
            contentId = intent.getStringExtra("key:content-id");
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_dynamic_shuffle_chart;
    }

    @Override
    public void onClick(View v) {
        // Only the retry button is registered with this listener, in initViews.
        if (v.getId() == retryButton.getId()) {
            refreshChart();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The home case still falls through to the superclass result rather than returning true.
        if (itemId == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to this screen reloads the charts and, if contentId is
        // set, requests the detail sheet again.
        refreshChart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public final void refreshChart() {
        // Old rows are cleared so the new response is not appended to them, and the notification
        // is posted to the view. Example: with 4 rows, items becomes empty and the posted
        // notification redraws an empty list before any response arrives.
        if (items != null && items.size() > DEFAULT_VALUE) {
            items.clear();
            recyclerView.post(() -> adapter.notifyDataSetChanged());
        }
        loadContentDetails();
        // When androidx.activity.k_2.isUdpSupported() is false, the chart loads directly. Otherwise the user
        // playlist fetch runs instead.
        if (!androidx.activity.k_2.isUdpSupported()) {
            loadDynamicChart();
            return;
        }
        showLoading();
        RbtContentApi rbtContentApi = SdkState.getInstance().getServiceManager();
        UserPlaylistCallback playlistCallback = new UserPlaylistCallback(this);
        // Throws NullPointerException here if the SDK has no service manager, before any request
        // is made.
        Objects.requireNonNull(rbtContentApi);
        // The fetch is asked for type "2" starting at offset "0", both passed as strings.
        String type = String.valueOf(2);
        String offset = String.valueOf(0);
        // The playlist callback is wrapped together with the service manager, and the fetcher
        // reports to that wrapper.
        RemovalCallback removalCallback = new RemovalCallback(rbtContentApi, playlistCallback);
        ApiFacade.getInstance();
        Objects.requireNonNull(ApiFacade.instance);
        new UserPlaylistFetcher(type, offset, removalCallback).fetch();
    }

    public final void loadContentDetails() {

        // Without a content id, no dialog is shown and no request is made.
        if (TextUtils.isEmpty(this.contentId)) {
            return;
        }

        // Built once; it can't be cancelled by back press or an outside touch, so it stays up
        // until a callback dismisses it.
        if (progressDialog == null) {
            progressDialog = new TranslucentProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        //show progress dialog
        if (!progressDialog.isShowing()) {
            // Avoids calling show on a dialog that an earlier refresh already displayed.
            progressDialog.show();
        }

        // Every outcome dismisses the dialog first. The retry listeners and the sheet listener
        // receive the activity.
        SdkState.getInstance().getServiceManager().getChartItemDetail(contentId, new AppBaselineContentPlanCallback<ChartItemDTO>() {
            @Override
            public void blocked(String message) {
                dismissDialog(DynamicShuffleChartActivity.this);
                showSnackbarAction(message, getString(R.string.retry), new BlockedRetryListener(DynamicShuffleChartActivity.this));
            }

            @Override
            public void failure(String message) {
                dismissDialog(DynamicShuffleChartActivity.this);
                showSnackbarAction(message, getString(R.string.retry), new FailureRetryListener(DynamicShuffleChartActivity.this));
            }

            @Override
            public void success(ChartItemDTO response) {
                dismissDialog(DynamicShuffleChartActivity.this);
                String chartName = "Shuffle card";
                // The sheet is titled with the fixed name "Shuffle card" and filled from the
                // response.
                SetShuffleSheet setToneSheet = RbtUtils.createDialog(chartName, response);
                setToneSheet.listener = new DialogResultListener(DynamicShuffleChartActivity.this);
                setToneSheet.show(getSupportFragmentManager(), setToneSheet.getTag());
            }
        });
    }

    /**
     * Static and null-safe: does nothing when the dialog was never created or is already hidden.
     */
    public static void dismissDialog(DynamicShuffleChartActivity context) {
        Dialog dialog = context.progressDialog;
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }


    public final void loadDynamicChart() {
        // When called right after refreshChart has emptied items, this branch is taken: the
        // adapter is flagged as loading and its last position redrawn, instead of the full-screen
        // loader being shown.
        if (items.size() < 1) {
            adapter.isLoading = true;
            adapter.notifyItemChanged(adapter.getItemCount() - 1);
        } else {
            showLoading();
        }
        RbtContentApi rbtContentApi = SdkState.getInstance().getServiceManager();
        ResponseCallback<DynamicChartItemDTO> responseCallback = new ResponseCallback<DynamicChartItemDTO>() {

            @Override
            public void success(DynamicChartItemDTO chartItemDTO) {
                adapter.isLoading = false;
                // Rows are added only for a non-null response with at least one item; otherwise an
                // error is shown, and only while the list is still empty.
                if (chartItemDTO != null && chartItemDTO.getItems() != null && chartItemDTO.getItems().size() > 0) {
                    for (RingBackToneDTO chart : chartItemDTO.getItems()) {
                        String id = chart.getId();
                        // A non-empty chart name wins over the plain name; with chartName "" and
                        // name "Top 20", the row is titled "Top 20".
                        String name = !TextUtils.isEmpty(chart.getChartName()) ? chart.getChartName() : chart.getName();
                        // Copies the chart's items into a new list, leaving it empty when the
                        // chart has none, so each row gets a non-null list.
                        ArrayList<Object> dataList = new ArrayList<Object>() {{
                            if (chart.getItems() != null) {
                                addAll(chart.getItems());
                            }
                        }};
                        // Each chart becomes one row of type 2 carrying its id, name and copied
                        // items.
                        items.add(new SimpleAdapterItem(2,
                                id, name, null, dataList));
                    }
                    recyclerView.post(adapter::notifyDataSetChanged);
                    // The list is revealed and the loader hidden at once, while the adapter
                    // refresh runs later from the view's queue.
                    recyclerView.setVisibility(View.VISIBLE);
                    loadingContainer.setVisibility(View.GONE);
                } else {
                    if (items.size() < 1) {
                        showErrorState(DynamicShuffleChartActivity.this, getString(R.string.empty_udp_error_message));
                    }
                }
            }

            @Override
            public void failure(String e) {
                // A failure after rows exist is ignored, which keeps the current list on screen.
                if (items.size() < 1) {
                    showErrorState(DynamicShuffleChartActivity.this, e);
                }
            }

        };

        DynamicChartCallback dynamicChartCallback = new DynamicChartCallback(rbtContentApi, responseCallback, 0);
        rbtContentApi.getDynamicCharts(dynamicChartCallback);
    }

    /**
     * Turns the loading container into an error panel, hiding the progress bar and showing the
     * message and retry button; a retry click reaches onClick and runs refreshChart again.
     */
    public static void showErrorState(DynamicShuffleChartActivity activity, String message) {
        activity.recyclerView.setVisibility(View.GONE);
        activity.loadingContainer.setVisibility(View.VISIBLE);
        activity.progressBar.setVisibility(View.GONE);
        activity.loadingText.setText(message);
        activity.loadingText.setVisibility(View.VISIBLE);
        activity.retryButton.setVisibility(View.VISIBLE);
    }


}
