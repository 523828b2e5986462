/*
 * Shows the pre-buy screen for one ring-back tone, with an optional recommendation bottom sheet
 * beneath it. handleIntent decides the input: either a ListItem with a position, or only a tone
 * id. initData then either shows the list fragment at once, or first fetches the tone detail
 * through the service manager and wraps the result in a one-item ListItem. While loading, or after
 * an error, a loading panel with a retry button takes the place of the fragment container, and
 * retry repeats whichever path applies. onRecommendationSelected fills the recommendation sheet,
 * tapping its title toggles it, and the back key collapses it before the activity is allowed to
 * close.
 */
package com.vallevel.rbtsdkui.activities;

import app.rbt.RbtUtils;
import app.rbt.SdkState;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.activity.k_2;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui.BaseActivity;
import app.ui3.PreBuyAudioFragment;
import fragments.RecommendationPreBuyFragment;
import app.ui3.RelatedTracksFragment;
import app.callbacks.BottomSheetSlideListener;

import com.google.android.gms.measurement.internal.z_2;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.DynamicChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.model.ListItem;
import com.vallevel.rbtsdkui.sdkexception.AppBaselineContentPlanCallback;
import com.vodacom.tz.R;

import compat.ColorResolver;

import base.BaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import tasks.DelayedActionTask;

public class PreBuyActivity extends BaseActivity implements BaseFragment.EventListener<BaseFragment, Object>, PreBuyAudioFragment.PlaybackCallback {

    public FrameLayout prebuyContainer;

    public ViewGroup loadingContainer;
    public ContentLoadingProgressBar loadingProgressBar;
    public AppCompatTextView loadingText;
    public AppCompatButton retryButton;

    public ListItem listItem;
    public String ringBackToneId;

    public String callerSource;
    public boolean loadMoreSupported;
    public int itemPosition = 0;
    public String chartId;
    public boolean viaPreviewRecommendation;

    /**
     * One listener serves the retry button, the dim layer and the sheet title, and tells them
     * apart by view id. Retry uses the same rule as initData: show the list if one exists,
     * otherwise refetch by id.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == retryButton.getId()) {
                if (listItem != null) {
                    showListFragment();
                } else if (!TextUtils.isEmpty(ringBackToneId)) {
                    fetchRingBackTone();
                }
            } else if (v.getId() == previewLayer.getId()) {
                collapseBottomSheet();
            } else if (v.getId() == previewTitle.getId()) {
                // Toggles the recommendation sheet between collapsed (4) and expanded (3).
                if (bottomSheetBehavior != null) {
                    if (bottomSheetBehavior.getState() == 4) {
                        bottomSheetBehavior.setState(3);
                    } else {
                        bottomSheetBehavior.setState(4);
                    }
                }
            }
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.activity_prebuy;
    }

    @Override
    public void initViews() {
        prebuyContainer = (FrameLayout) findViewById(R.id.fragment_prebuy);
        loadingContainer = (ViewGroup) findViewById(R.id.container_loading);
        loadingProgressBar = (ContentLoadingProgressBar) findViewById(R.id.progress_bar_loading);
        loadingText = (AppCompatTextView) findViewById(R.id.tv_loading);
        retryButton = (AppCompatButton) findViewById(R.id.btn_retry_loading);
        previewRoot = findViewById(R.id.root_preview_recommendation);
        previewFragmentContainer = findViewById(R.id.fragment_container_preview_recommendation);
        previewLayer = findViewById(R.id.view_layer_preview_recommendation);
        previewTitle = findViewById(R.id.tv_title_preview_recommendation);
        if (k_2.V()) {
            previewTitle.setTextColor(getResources().getColor(R.color.white));
        }
        retryButton.setOnClickListener(clickListener);
        // The sheet and its layer start hidden. Only onRecommendationSelected makes the sheet
        // visible, and only once a recommendation list exists.
        previewRoot.setVisibility(View.GONE);
        previewLayer.setVisibility(View.GONE);
        previewLayer.setOnClickListener(clickListener);
        previewTitle.setOnClickListener(clickListener);
        // Black and white are resolved here and passed as the start and end colours to the slide
        // listener attached to the sheet.
        int colorStart = ColorResolver.resolveColor(this, R.color.black);
        int colorEnd = ColorResolver.resolveColor(this, R.color.white);
        bottomSheetBehavior = BottomSheetBehavior.from(previewRoot);
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetSlideListener(this, colorStart, colorEnd));
    }

    public static int savedPeekHeight;
    /**
     * Static, so this value is shared by every instance of this activity and of its subclass.
     */
    public static int screenHeight;

    /**
     * Stores the given screen height, and caps the sheet's peek height when the saved height is
     * positive and at least the screen height minus 20 px. Any exception is printed and swallowed,
     * so a failure leaves the peek height unchanged.
     */
    public void applyScreenHeight(int screenHeight) {
        try {
            this.screenHeight = (screenHeight);
            z_2.b();
            int densityDpi = this.getResources().getDisplayMetrics().densityDpi;
            z_2.b();
            float pixelFloat = RbtUtils.dpToPx(10.0F, this);
            // Limits the sheet's peek height to the screen when the saved height would exceed it.
            if (savedPeekHeight > 0 && savedPeekHeight >= this.screenHeight - 20) {
                z_2.b();
                bottomSheetBehavior = BottomSheetBehavior.from(previewRoot);
                // The peek becomes the screen height minus 10 dp in pixels. Example: screen 1920
                // px, saved peek 1910, and 10 dp = 30 px at three pixels per dp, gives a peek of
                // 1890.
                bottomSheetBehavior.setPeekHeight(this.screenHeight - (int) pixelFloat);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 3 and 4 are BottomSheetBehavior's expanded and collapsed states. The method returns true
     * only when it actually collapsed an expanded sheet, which lets onBackPressed consume the key
     * in that case.
     */
    public final boolean collapseBottomSheet() {
        if (bottomSheetBehavior != null && bottomSheetBehavior.getState() == 3) {
            bottomSheetBehavior.setState(4);
            return true;
        }
        return false;
    }

    /**
     * Hides the fragment container and shows only the spinner, then asks the service manager for
     * the tone's detail by ringBackToneId. Both blocked and failure show the message the callback
     * receives.
     */
    public final void fetchRingBackTone() {
        prebuyContainer.setVisibility(View.GONE);
        loadingContainer.setVisibility(View.VISIBLE);
        loadingProgressBar.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        SdkState.getInstance().getServiceManager().getRingBackToneDetail(ringBackToneId, null, false, new AppBaselineContentPlanCallback() {
            @Override
            public void blocked(String msg) {
                showErrorState(PreBuyActivity.this, msg);
            }

            @Override
            public void failure(String msg) {
                showErrorState(PreBuyActivity.this, msg);
            }

            @Override
            public void success(Object response) {
                RingBackToneDTO ringBackToneDTO = (RingBackToneDTO) response;
                if (ringBackToneDTO != null) {
                    ArrayList<RingBackToneDTO> temp = new ArrayList<>();
                    temp.add(ringBackToneDTO);
                    // The fetched tone becomes the only entry of a new ListItem whose parent is an
                    // empty RingBackToneDTO, so showListFragment handles this path the same way as
                    // an intent-supplied list. itemPosition stays 0 here because the intent had no
                    // list item.
                    listItem = new ListItem(new RingBackToneDTO(), temp);
                    showListFragment();
                } else {
                    showErrorState(PreBuyActivity.this, getString(R.string.something_went_wrong));
                }
            }
        });
    }

    /**
     * Static and takes the activity explicitly so the anonymous callback can reach the views. It
     * swaps the spinner for the error text and the retry button.
     */
    public static void showErrorState(PreBuyActivity activity, String error) {
        activity.prebuyContainer.setVisibility(View.GONE);
        activity.loadingContainer.setVisibility(View.VISIBLE);
        activity.loadingProgressBar.setVisibility(View.GONE);
        activity.loadingText.setText(error);
        activity.loadingText.setVisibility(View.VISIBLE);
        activity.retryButton.setVisibility(View.VISIBLE);
    }

    /**
     * Requires listItem to be non-null. It copies the parent and big item list into a fresh
     * ListItem, then places either the recommendation fragment or the audio fragment in the
     * pre-buy container; the two branches receive the same arguments.
     */
    public final void showListFragment() {
        prebuyContainer.setVisibility(View.VISIBLE);
        loadingContainer.setVisibility(View.GONE);
        ListItem targetListItem = new ListItem(listItem.getParent(), listItem.getBigItemList());
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        if (viaPreviewRecommendation) {
            RecommendationPreBuyFragment fragment = new RecommendationPreBuyFragment();
            Bundle arguments = new Bundle();
            arguments.putString("key:intent-caller-source", callerSource);
            arguments.putSerializable("key:data-list-item", targetListItem);
            arguments.putInt("key:data-item-position", itemPosition);
            arguments.putBoolean("key:load-more-supported", loadMoreSupported);
            arguments.putBoolean("key:via_prebuy_preview_recommendation", viaPreviewRecommendation);
            arguments.putString("key:data-chart-id", chartId);
            fragment.setArguments(arguments);
            fragmentTransaction.replace(R.id.fragment_prebuy, fragment, fragment.getFragmentTag());
            fragmentTransaction.commit();
        } else {
            PreBuyAudioFragment fragment = new PreBuyAudioFragment();
            Bundle arguments = new Bundle();
            arguments.putString("key:intent-caller-source", callerSource);
            arguments.putSerializable("key:data-list-item", targetListItem);
            arguments.putInt("key:data-item-position", itemPosition);
            arguments.putBoolean("key:via_prebuy_preview_recommendation", viaPreviewRecommendation);
            arguments.putBoolean("key:load-more-supported", loadMoreSupported);
            arguments.putString("key:data-chart-id", chartId);
            fragment.setArguments(arguments);
            fragmentTransaction.replace(R.id.fragment_prebuy, fragment, fragment.getFragmentTag());
            fragmentTransaction.commit();
        }
    }

    /**
     * Holds the latest delayed task so that a newer track selection can cancel one still waiting.
     */
    public ScheduledFuture<?> scheduledTask;

    @Override
    public void onTrackSelected(String ring_back_tone_id) {
        // Runs only when k_2.isPreBuyPreviewRecommendationSupported() is true and the id is non-empty.
        if (k_2.isPreBuyPreviewRecommendationSupported() && !TextUtils.isEmpty(ring_back_tone_id)) {
            if (scheduledTask != null) {
                // cancel(false) stops a task that has not started yet but lets a running one
                // finish. Example: selecting A at 0 s and B at 2 s cancels A, and only B runs, at
                // 5 s.
                scheduledTask.cancel(false);
            }
            // Each selection gets its own single-thread scheduler. shutdown right after scheduling
            // stops new submissions, but by the executor's default policy the already-delayed task
            // still runs.
            ScheduledExecutorService ses = Executors.newSingleThreadScheduledExecutor();
            scheduledTask = ses.schedule(new DelayedActionTask(PreBuyActivity.this, ring_back_tone_id, 3), 3, TimeUnit.SECONDS);
            ses.shutdown();
        }
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onEvent(BaseFragment fragment, Class cls, Object data) {
        RingBackToneDTO rbt = (RingBackToneDTO) data;
    }

    @Override
    public String getScreenName() {
        return "PreBuyActivity";
    }

    @Override
    public void onBackPressed() {
        // An expanded recommendation sheet absorbs the back key; the activity closes only when the
        // sheet is already collapsed or absent.
        if (collapseBottomSheet()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void handleIntent(Intent intent) {
        if (intent != null) {
            // The recommendation list is read on its own and is unrelated to which tone path is
            // taken. onRecommendationSelected later depends on it.
            if (intent.hasExtra("key:via_prebuy_preview_recommendation_list_item")) {
                recommendationListItem = (ListItem) intent.getSerializableExtra("key:via_prebuy_preview_recommendation_list_item");
            }
            if (intent.hasExtra("key:intent-caller-source")) {
                callerSource = intent.getStringExtra("key:intent-caller-source");
                // Marks the source as prebuy, except for the end-of-call widget.
                if (!"End of call Notification widget".equals(callerSource)) {

                    // Examples: "home" becomes "home prebuy", "home prebuy" is kept as is, and an
                    // empty or null value becomes "prebuy".
                    if (!TextUtils.isEmpty(callerSource) && !callerSource.contains("prebuy")) {
                        callerSource = callerSource.concat(" ").concat("prebuy");
                    } else if (TextUtils.isEmpty(callerSource)) {
                        callerSource = "prebuy";
                    }
                }
            }
            if (intent.hasExtra("key:load-more-supported")) {
                loadMoreSupported = intent.getBooleanExtra("key:load-more-supported", false);
            }
            if (intent.hasExtra("key:via_prebuy_preview_recommendation")) {
                viaPreviewRecommendation = intent.getBooleanExtra("key:via_prebuy_preview_recommendation", false);
            }
            // A list item takes priority over a bare tone id. When neither is present, or the
            // intent is null, the screen goes back.
            if (intent.hasExtra("key:data-list-item")) {
                listItem = (ListItem) intent.getSerializableExtra("key:data-list-item");
                // The position defaults to 0 when the intent omits it.
                itemPosition = intent.getIntExtra("key:data-item-position", 0);
                if (listItem != null) {
                    // chartId comes from the parent's id according to the parent's type. A
                    // ChartItemDTO id is converted with String.valueOf, and any other parent type
                    // leaves chartId unset.
                    if (listItem.getParent() instanceof DynamicChartItemDTO) {
                        chartId = ((DynamicChartItemDTO) listItem.getParent()).getId();
                    } else if (listItem.getParent() instanceof ChartItemDTO) {
                        chartId = String.valueOf(((ChartItemDTO) listItem.getParent()).getId());
                    } else if (listItem.getParent() instanceof RingBackToneDTO) {
                        chartId = ((RingBackToneDTO) listItem.getParent()).getId();
                    }
                }
            } else if (intent.hasExtra("key:ring-back-tone-id")) {
                ringBackToneId = intent.getStringExtra("key:ring-back-tone-id");
            } else {
                onBackPressed();
            }
        } else {
            onBackPressed();
        }
    }

    @Override
    public void prepareState(Bundle savedInstanceState) {

    }

    @Override
    public void initData() {
        // Shows the list directly when handleIntent supplied one, otherwise fetches by id. With
        // neither, nothing is shown.
        if (listItem != null) {
            showListFragment();
        } else if (!TextUtils.isEmpty(ringBackToneId)) {
            fetchRingBackTone();
        }
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {

    }
    public FrameLayout previewFragmentContainer;

    public View previewLayer;
    public ViewGroup previewRoot;
    public AppCompatTextView previewTitle;
    public BottomSheetBehavior bottomSheetBehavior;
    /**
     * Filled only from the intent, yet dereferenced without a check in onRecommendationSelected,
     * so it must be set before that callback fires.
     */
    public ListItem recommendationListItem;
    public ListItem previewListItem;
    @Override
    public void onRecommendationSelected(String priceCode) {
        List<RingBackToneDTO> list = recommendationListItem.getBulkItems();
        if (list != null && list.size() > 0) {
            previewListItem = new ListItem(recommendationListItem, list);
            RelatedTracksFragment previewRecommendFragment = RelatedTracksFragment.newInstance(callerSource, 3, previewListItem, false, true, priceCode);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(previewFragmentContainer.getId(), previewRecommendFragment, null).commit();
        }
        // The slide-up animation plays only on the change from hidden to shown, not when the sheet
        // is already visible.
        if (previewListItem != null && previewRoot.getVisibility() == View.GONE) {
            previewRoot.startAnimation(AnimationUtils.loadAnimation(this, R.anim.dialog_bottom_up));
        }
        previewRoot.setVisibility(previewListItem == null ? View.GONE : View.VISIBLE);
    }
}
