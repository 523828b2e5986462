/*
 * Shows the content behind a tapped store entry, taken from a ListItem in the intent whose parent
 * is a banner, a recommendation or a ring-back tone. handleIntent records the parent in one of
 * three fields and goes back when none is set. initListeners and restoreState read those fields,
 * so handleIntent must run before them. restoreState either places a StoreHomeFragment at once,
 * picks a fragment by counting chart children, or fetches the chart's items remotely. While a
 * fetch runs, the loading container stands in for the fragment container, and showContent swaps
 * them back once a fragment is placed.
 */
package com.vallevel.rbtsdkui.activities;

import app.rbt.SdkState;
import app.ui.BaseActivity;
import app.ui3.RingtoneScreen;
import app.ui3.StoreHomeFragment;
import base.BaseFragment;
import callback.ResponseCallback;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.RequestErrors;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.compose.foundation.layout.b_2;
import androidx.core.widget.ContentLoadingProgressBar;

import com.vallevel.rbtsdkui.http.api_action.dtos.BannerDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.DynamicChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RecommendationDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.model.ListItem;
import com.vodacom.tz.R;

public class StoreContentActivity extends BaseActivity
        implements BaseFragment.EventListener<BaseFragment, Object> {

    /**
     * Entry read from the intent; passed unchanged to the fragment in the recommendation and
     * child-list paths of restoreState.
     */
    public ListItem item;
    /**
     * At most one of these three is set by handleIntent. The check order (banner, recommendation,
     * ring-back tone) decides both the title and the chart id.
     */
    public BannerDTO banner;
    public RecommendationDTO recommendation;
    public RingBackToneDTO ringBackTone;
    /**
     * Passed as the first argument of getDynamicChartItemNonEmpty.
     */
    public static final int defaultPosition = 0;
    public FrameLayout fragmentContainer;
    public ViewGroup loadingContainer;
    public ContentLoadingProgressBar loadingProgressBar;
    public AppCompatTextView loadingText;
    /**
     * Built in handleIntent and passed to every fragment created here. Stays null when the intent
     * has no caller-source extra.
     */
    public String source;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_store_content;
    }

    @Override
    public void initViews() {
        // findViewById returns null for views missing from the layout, hence the null checks
        // before the containers are toggled.
        fragmentContainer = findViewById(R.id.rbtsdk_fragment_container);
        loadingContainer = findViewById(R.id.container_loading);
        loadingProgressBar = findViewById(R.id.progress_bar_loading);
        loadingText = findViewById(R.id.tv_loading);

        // The screen starts in the loading state with the spinner showing. The text view is only
        // shown later, by a failed fetch, to carry its message.
        if (fragmentContainer != null & loadingContainer != null) {
            showLoading();
            loadingProgressBar.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {
        setActionBarIconTinted(R.drawable.ic_arrow_left_white_24dp,
                R.color.toolbar_back_color);
        setToolbarScrollFlags();

        setActionBarColor(R.color.toolbar_background, true);
        setActionBarElevation(getResources().getDimension(R.dimen.toolbar_elevation));
        setTitleColor(R.color.toolbar_title_color_home);
        // Example: a ring-back tone with an empty chart name takes its own name; if every
        // candidate is empty, the generic store string is used.
        String title = null;
        if (banner != null)
            title = banner.getName();
        else if (recommendation != null)
            title = recommendation.getChartName();
        else if (ringBackTone != null) {
            title = TextUtils.isEmpty(ringBackTone.getChartName()) ?
                    ringBackTone.getName() : ringBackTone.getChartName();
        }
        setTitleText(TextUtils.isEmpty(title) ? getString(R.string.store) : title);
    }

    /**
     * A true flag places a RingtoneScreen; a false flag places a StoreHomeFragment with true as
     * its third argument. An exception from the transaction is printed and swallowed, leaving the
     * container as it was.
     */
    public final void showFragment(ListItem item, boolean data) {
        try {
            if (data) {
                getSupportFragmentManager()
                      .beginTransaction()
                      .replace(R.id.rbtsdk_fragment_container, RingtoneScreen.newInstance(source, item))
                      .commit();
            } else {
                getSupportFragmentManager()
                      .beginTransaction()
                      .replace(R.id.rbtsdk_fragment_container,
                              StoreHomeFragment.newInstance(source, item, true))
                      .commit();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Hides the fragment container while the loading container is shown; showContent does the
     * reverse, so only one of them is visible at a time.
     */
    public final void showLoading() {
        if (fragmentContainer != null & loadingContainer != null) {
            fragmentContainer.setVisibility(View.GONE);
            loadingContainer.setVisibility(View.VISIBLE);
        }
    }

    public final void showContent() {
        if (fragmentContainer != null & loadingContainer != null) {
            fragmentContainer.setVisibility(View.VISIBLE);
            loadingContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public String getScreenName() {
        return "StoreContentActivity";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_default, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both menu actions still fall through to the superclass handler.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.action_search) {
            openActivityChecked(RBTSDKSearchActivity.class, null, false, false);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void handleIntent(Intent intent) {
        if ((intent != null) && (intent.hasExtra("key:data-item"))) {
            // check for source
            if (intent.hasExtra("key:intent-caller-source")) {
                String src = intent.getStringExtra("key:intent-caller-source");
                // Example: a caller source of "home" is passed through b_2.concat with a trailing
                // space and then handed to RequestErrors.concat together with "category". An empty
                // source contributes "" in its place.
                source = RequestErrors.concat(new StringBuilder(), !TextUtils.isEmpty(src) ? b_2.concat(src, " ") : "",
                        "category");
            }

            item = (ListItem) intent.getSerializableExtra("key:data-item");

            if (item != null) {
                // Only the first matching parent type is recorded; any other parent type leaves
                // all three fields null.
                if (item.getParent() instanceof BannerDTO)
                    banner = (BannerDTO) item.getParent();
                else if (item.getParent() instanceof RecommendationDTO)
                    recommendation = (RecommendationDTO) item.getParent();
                else if (item.getParent() instanceof RingBackToneDTO)
                    ringBackTone = (RingBackToneDTO) item.getParent();
            }
        }
        // Without the item, or with a parent of another type, there is nothing to show.
        if (banner == null && recommendation == null && ringBackTone == null) {
            onBackPressed();
        }
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {

        // The chart id comes from whichever parent is set. With none set the method returns,
        // leaving the loading view on screen.
        String chartID = null;
        if (banner != null)
            chartID = banner.getID();
        else if (recommendation != null)
            chartID = recommendation.getSessionId();
        else if (ringBackTone != null)
            chartID = ringBackTone.getId();
        else
            return;

        boolean shouldGoToRingToneScreenDirectly = true;
        // A recommendation skips both the count and the fetch, and always gets a
        // StoreHomeFragment.
        if (recommendation != null) {
            showContent();
            getSupportFragmentManager()
                  .beginTransaction()
                  .replace(R.id.rbtsdk_fragment_container,
                          StoreHomeFragment.newInstance(source, item, true))
                  .commit();
        } else if (ringBackTone != null
                && ringBackTone.getItems() != null && ringBackTone.getItems().size() > 0) {
            // the ringtone screen is shown only when there is more than one chart
            shouldGoToRingToneScreenDirectly = false;
            // Example: children typed chart, song, chart reach a count of 2 and take the
            // RingtoneScreen. A single chart child leaves the flag false, which gives a
            // StoreHomeFragment.
            int count = 0;
            for (RingBackToneDTO temp : ringBackTone.getItems()) {
                if (temp.getType().equals("chart")) {
                    count++;

                    if (count > 1) {
                        shouldGoToRingToneScreenDirectly = true;
                        break;
                    }
                }
            }
            showContent();
            showFragment(item, shouldGoToRingToneScreenDirectly);
        } else {
            // fetch the chart's items by its id
            SdkState.getInstance().getServiceManager()
                    .getDynamicChartItemNonEmpty(defaultPosition, chartID,
                            new ResponseCallback() {
                                @Override
                                public void failure(String message) {
                                    // On failure the fragment container stays hidden, and the
                                    // spinner is swapped for the server's message.
                                    if (fragmentContainer != null & loadingContainer != null) {
                                        showLoading();
                                        loadingProgressBar.setVisibility(View.GONE);
                                        loadingText.setVisibility(View.VISIBLE);
                                        loadingText.setText(message);
                                    }
                                }

                                @Override
                                public void success(Object response) {
                                    ListItem itemRet = null;
                                    DynamicChartItemDTO dynamicChartItemDTO =
                                            (DynamicChartItemDTO) response;
                                    // Repeats the chart count on the fetched items, using a local
                                    // flag that shadows the outer one.
                                    boolean shouldGoToRingToneScreenDirectly = false;
                                    int count = 0;
                                    for (RingBackToneDTO dto : dynamicChartItemDTO.getItems()) {
                                        if (dto.getType().equals("chart")) {
                                            count++;
                                            if (count > 1) {
                                                shouldGoToRingToneScreenDirectly = true;
                                                break;
                                            }
                                        }
                                    }
                                    // Example: a total of "1" with type "chart" wraps only the
                                    // first item; a total of "5" wraps the whole response with its
                                    // items. A non-numeric total makes parseInt throw
                                    // NumberFormatException.
                                    if (Integer.parseInt(dynamicChartItemDTO.getTotal_item_count()) == 1 && dynamicChartItemDTO.getType().equals("chart")) {
                                        itemRet = new ListItem(dynamicChartItemDTO.getItems().get(0));
                                    } else {
                                        itemRet = new ListItem(dynamicChartItemDTO, dynamicChartItemDTO.getItems());
                                    }

                                    showContent();
                                    showFragment(itemRet, shouldGoToRingToneScreenDirectly);
                                }
                            });
        }
    }

    @Override
    public void prepareState(Bundle bundle) {

    }

    @Override
    public void onFragmentResult(BaseFragment baseFragment, Class fragmentClass, Object result) {

    }
}
