/*
 * Builds and drives a vertical stack of discover cards whose order and kinds come from a
 * configuration map of 1-based positions to type codes 1001 to 1007. onViewCreated turns that map
 * into card items and background drawables, reverses the item list, and starts one content request
 * per card. The async callbacks then move each card through loading, content or error via
 * setCardLoading, setCardContent and setCardError, which update the item and post a redraw to the
 * RecyclerView. Scrolling adds up an offset that picks two background drawables to crossfade and
 * decides when the recommendations card reloads. Lifecycle and visibility hooks send show and hide
 * broadcasts for the trending and azan cards, and event bus subscribers re-check the user's
 * subscription status and redraw the cards.
 */
package app.ui3;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.activity.k_2;
import androidx.recyclerview.widget.RecyclerView;

import activity.DiscoverStackAdapter;
import app.authflow.RingbackApi;
import base.BaseFragment;
import callback.ResponseCallback;
import app.auth.ApiFacade;
import config.ConfigStore;
import events.PlaybackEvent;
import model.DiscoverItem;
import app.rbt.RbtUtils;
import app.rbt.SdkState;
import app.api.CategoryChartCallback;
import app.api.ResponseCallbackAdapter;
import app.api.RbtContentApi;
import app.api.PreferencesHolder;
import com.google.android.gms.measurement.internal.z_2;
import com.vallevel.rbtsdkui.activities.DiscoverActivity;
import com.vallevel.rbtsdkui.http.api_action.catalogapis.ChartQueryParameters;
import com.vallevel.rbtsdkui.http.api_action.catalogapis.DynamicChartQueryParameters;
import com.vallevel.rbtsdkui.http.api_action.dtos.RecommendationDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import com.vallevel.rbtsdkui.widget.UserStatusRefreshWorker;
import com.vallevel.rbtsdkui.widget.cardswiper.DefaultAnimation;
import com.vallevel.rbtsdkui.widget.cardswiper.DefaultLayout;
import com.vallevel.rbtsdkui.widget.cardswiper.StackLayout;
import com.vallevel.rbtsdkui.widget.cardswiper.StackLayoutManager;
import com.vodacom.tz.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Two orderings live side by side here: cardItems is stored in reverse of the configured order, so
 * configured position i sits at list index size - i, while cardColors keeps the configured order.
 * Code that goes from a configured position to an item must use getItemCount() - i, and code that
 * picks a background counts pages from the top of the stack.
 */
public class DiscoverFragment extends BaseFragment {

    public RecyclerView recyclerView;
    public DiscoverStackAdapter cardAdapter;
    public DiscoverStackAdapter.ItemSelectionListener cardListener;
    public View backgroundView1;
    public View backgroundView2;
    /**
     * Card models in display order, the reverse of the configured order; each card's loading,
     * content and error flags are set here before a redraw is posted.
     */
    public List<DiscoverItem> cardItems;
    /**
     * True while a recommendations request is in flight, so repeated triggers from visibility
     * changes and scrolling start at most one request at a time; each callback clears it when the
     * fragment is still added.
     */
    public boolean isLoading;
    /**
     * Vertical scroll in pixels, summed from every onScrolled delta and capped at (cards - 1) page
     * heights; divided by the page height it gives the fractional page the stack is on.
     */
    public float scrollOffset;
    /**
     * Background drawable resource ids in configured order, one per known card, read by onScrolled
     * to crossfade the two background views.
     */
    public List<Integer> cardColors;

    /**
     * Card view type to bring forward, read from the arguments; it is compared with the view types
     * 2 to 8 that the fill loop gives the cards.
     */
    public int discoverItemType = 1;
    /**
     * List index of the card chosen by discoverItemType, computed as size - i for configured
     * position i.
     */
    public int selectedIndex;
    /**
     * Set only when the fragment becomes hidden, so the show broadcasts in onVisibilityChanged go
     * out only on a return after at least one hide.
     */
    public boolean hasBeenVisible;
    public boolean pendingVisibilityUpdate;
    public boolean compactMode;

    /**
     * Configured 1-based position to card type code; the loops in onViewCreated read keys 1
     * through size() and unbox each value into a switch or comparison.
     */
    public HashMap<Integer, Integer> cardIndexMap;
    /**
     * 1-based configured positions of the recommendations, trending and azan cards, set to -1 in
     * onViewCreated when absent; the > 0 checks elsewhere skip absent cards.
     */
    public int recommendationsIndex;
    public int trendingIndex;
    public int azanIndex;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_discover;
    }

    @Override
    public String getFragmentName() {
        return DiscoverFragment.class.getSimpleName();
    }

    @Override
    public void readArguments(Bundle bundle) {
        if (bundle != null) {
            // A missing key keeps the default of 1.
            discoverItemType = bundle.getInt("key:discover-stack-item-type", discoverItemType);
        }
    }

    @Override
    public void initAdapter() {
        // Starts empty; onViewCreated fills it and then reverses it in place.
        cardItems = new ArrayList<>();
        cardAdapter = new DiscoverStackAdapter((ArrayList) cardItems, getChildFragmentManager());
        // refreshCards runs once here right after creation and again on every onStart.
        cardAdapter.refreshCards();
    }

    @Override
    public void onViewCreated(View view) {
        // Throws a NullPointerException at once when the service manager is missing, before any
        // request below uses it.
        Objects.requireNonNull(SdkState.getInstance().getServiceManager());
        cardIndexMap = AppConfigDataManipulator.getCardIndexMap();
        // With no configured cards nothing below runs: no layout manager, adapter or requests are
        // set up.
        if (cardIndexMap != null && cardIndexMap.size() > 0) {
            cardColors = new ArrayList<>();

            // In compact mode the list gets the home top margin from resources; isAdded guards
            // getResources, which throws when the fragment is detached.
            if (isAdded() && compactMode) {
                Resources resources = getResources();
                if (recyclerView != null) {
                    int discoverTopMargin = (int) resources.getDimension(R.dimen.stack_layout_margin_home_top);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
                    layoutParams.topMargin = discoverTopMargin;
                    recyclerView.setLayoutParams(layoutParams);
                }
            }

            DisplayMetrics metrics = new DisplayMetrics();
            getHostActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Negative offset of one twenty-second of the screen height, truncated; a 2200 px tall
            // display gives -100, which is passed to the stack layout as its item offset.
            int padding = (int) (metrics.heightPixels / 22f) * -1;
            StackLayoutManager layoutManager = new StackLayoutManager(StackLayoutManager.ScrollOrientation.TOP_TO_BOTTOM, 3,
                    DefaultAnimation.class, DefaultLayout.class);
            StackLayout stackLayout = layoutManager.v;
            if (stackLayout != null) {
                stackLayout.setItemOffset$rbtsdk2_0_vodacomRelease(padding);
            }
            // Fixed size, no item animator and a cache of 10 views, more than the seven card
            // kinds; item changes redraw without animation.
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(null);
            recyclerView.setItemViewCacheSize(10);
            recyclerView.setDrawingCacheEnabled(true);
            recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            recyclerView.setAdapter(cardAdapter);

            // Created once and reused when the view is rebuilt, then handed to the adapter for
            // card selections.
            if (cardListener == null) {
                cardListener = new StorePrebuyNavigator(this);
            }
            cardAdapter.selectionListener = cardListener;

            // fill up the home stack
            for (int i = 1; i <= cardIndexMap.size(); i++) {
                // Builds one item and one background per configured position; each case adds a
                // background first, then the item, and records selectedIndex when its view type
                // matches discoverItemType. Unknown codes add neither.
                switch (cardIndexMap.get(i)) {

                    case 1001: // trending tunes

                        // When k_2.V() returns true, backgrounds alternate by position parity via
                        // cardBackgroundColor; otherwise each card kind uses its own gradient
                        // drawable.
                        if (k_2.V()) {
                            int color = cardBackgroundColor(i);
                            cardColors.add(color);
                        } else {
                            cardColors.add(R.drawable.bg_gradient_trending);
                        }

                        DiscoverItem trendingItem = new DiscoverItem(2);
                        trendingItem.setButtonText(getString(R.string.go_to_store));
                        cardItems.add(trendingItem);

                        if (discoverItemType == 2) {
                            // Stores the list index this card will have after the reversal below;
                            // for example size 4 and i 1 gives 3.
                            selectedIndex = cardIndexMap.size() - i;
                        }

                        break;

                    case 1002: // profile tunes

                        if (k_2.V()) {
                            int color = cardBackgroundColor(i);
                            cardColors.add(color);
                        } else {
                            cardColors.add(R.drawable.bg_gradient_profile_tune);
                        }

                        DiscoverItem profileTunesItem = new DiscoverItem(3, R.drawable.bg_other_stack_discover);
                        profileTunesItem.setButtonText(getString(R.string.see_more));
                        profileTunesItem.title = getString(R.string.card_title_profile_tunes);
                        profileTunesItem.subtitle = getString(R.string.card_sub_title_profile_tunes);
                        profileTunesItem.titleColor = R.color.stack_titles_color;
                        profileTunesItem.subtitleColor = R.color.stack_subTitle_color;
                        cardItems.add(profileTunesItem);

                        if (discoverItemType == 3) {
                            selectedIndex = cardIndexMap.size() - i;
                        }

                        break;

                    case 1003: // name tunes

                        if (k_2.V()) {
                            int color = cardBackgroundColor(i);
                            cardColors.add(color);
                        } else {
                            cardColors.add(R.drawable.bg_gradient_name_tune);
                        }

                        DiscoverItem nameTunesItem = new DiscoverItem(4, R.drawable.bg_other_stack_discover);
                        nameTunesItem.isNameTune = true;
                        nameTunesItem.setButtonText(getString(R.string.see_more));
                        nameTunesItem.title = getString(R.string.card_title_name_tunes);
                        nameTunesItem.subtitle = getString(R.string.card_sub_title_name_tunes);
                        nameTunesItem.titleColor = R.color.stack_nametune_initial_title_color;
                        nameTunesItem.subtitleColor = R.color.stack_nametune_initial_subTitle_color;
                        cardItems.add(nameTunesItem);

                        if (discoverItemType == 4) {
                            selectedIndex = cardIndexMap.size() - i;
                        }

                        break;

                    case 1004: // music shuffles

                        if (k_2.V()) {
                            int color = cardBackgroundColor(i);
                            cardColors.add(color);
                        } else {
                            cardColors.add(R.drawable.bg_gradient_music_shuffle);
                        }

                        DiscoverItem musicShuffleItem = new DiscoverItem(5, R.drawable.bg_other_stack_discover);
                        musicShuffleItem.setButtonText(getString(R.string.see_more));
                        musicShuffleItem.title = getString(R.string.card_title_music_shuffles);
                        musicShuffleItem.subtitle = getString(R.string.card_sub_title_music_shuffles);
                        musicShuffleItem.titleColor = R.color.black;
                        cardItems.add(musicShuffleItem);

                        if (discoverItemType == 5) {
                            selectedIndex = cardIndexMap.size() - i;
                        }

                        break;

                    case 1005: // recommendations

                        if (k_2.V()) {
                            int color = cardBackgroundColor(i);
                            cardColors.add(color);
                        } else {
                            cardColors.add(R.drawable.bg_gradient_recommendations);
                        }

                        DiscoverItem recommendationsItem = new DiscoverItem(6, R.drawable.bg_other_stack_discover);
                        recommendationsItem.title = getString(R.string.card_title_recommendations);
                        recommendationsItem.subtitle = "";
                        recommendationsItem.titleColor = R.color.black;
                        cardItems.add(recommendationsItem);

                        if (discoverItemType == 6) {
                            selectedIndex = cardIndexMap.size() - i;
                        }

                        break;

                    case 1006: // banner

                        if (k_2.V()) {
                            int color = cardBackgroundColor(i);
                            cardColors.add(color);
                        } else {
                            cardColors.add(R.drawable.bg_gradient_banner);
                        }

                        DiscoverItem bannerItem = new DiscoverItem(7, R.drawable.bg_other_stack_discover);
                        bannerItem.subtitle = "";
                        bannerItem.titleColor = R.color.transparent;
                        cardItems.add(bannerItem);

                        if (discoverItemType == 7) {
                            selectedIndex = cardIndexMap.size() - i;
                        }

                        break;

                    case 1007: // azan tunes

                        if (k_2.V()) {
                            int color = cardBackgroundColor(i);
                            cardColors.add(color);
                        } else {
                            // The azan card reuses the trending gradient.
                            cardColors.add(R.drawable.bg_gradient_trending);
                        }

                        DiscoverItem azaninItem = new DiscoverItem(8);
                        azaninItem.setButtonText(getString(R.string.go_to_store));
                        cardItems.add(azaninItem);

                        if (discoverItemType == 8) {
                            selectedIndex = cardIndexMap.size() - i;
                        }
                        break;

                    default:
                        break;
                }
            }

            // A value still at zero, as when no card matched, becomes size - 1, the list index of
            // the first configured card.
            if (selectedIndex == 0) {
                selectedIndex = cardIndexMap.size() - 1;
            }

            // Reverses so configured position 1 ends up last in the list; every later position
            // lookup uses getItemCount() - i to match this.
            Collections.reverse(cardItems);

            // Waits 100 ms when the first configured card is the selected one and 200 ms otherwise
            // before the posted runnable runs.
            int delay = selectedIndex == cardIndexMap.size() - 1 ? 100 : 200;
            recyclerView.postDelayed(new DispatchRunnable(this, 0), delay);

            // Stored recommendation ids; only when there is at least one does the recommendations
            // card request data during creation.
            List<String> pickupPreference = PreferencesHolder.getInstance(SdkState.getInstance().getServiceManager().context).getRecommendationIds();
            boolean hasPickups = (pickupPreference != null && pickupPreference.size() != 0);

            // Records where the three special cards sit; if a code repeats, the last position
            // wins.
            recommendationsIndex = -1;
            trendingIndex = -1;
            azanIndex = -1;
            for (int i = 1; i <= cardIndexMap.size(); i++) {
                if (cardIndexMap.get(i) == 1005) {
                    recommendationsIndex = i;
                } else if (cardIndexMap.get(i) == 1001) {
                    trendingIndex = i;
                } else if (cardIndexMap.get(i) == 1007) {
                    azanIndex = i;
                }
            }

            // Starts each card's content request; each position is the card's list index after the
            // reversal, and most cases show a loading state first so the callback can replace it
            // with content or an error.
            for (int i = 1; i <= cardIndexMap.size(); i++) {
                switch (cardIndexMap.get(i)) {

                    case 1001: {
                        int position = cardAdapter.getItemCount() - i;
                        setCardLoading(position);
                        RbtContentApi serviceManager = SdkState.getInstance().getServiceManager();
                        ChartSectionCallback trendingCallback = new ChartSectionCallback(this, position, recommendationsIndex);
                        // Asks for one chart from offset 0 with up to 20 dynamic items, in the
                        // SDK's chart languages, with the country code as display language.
                        DynamicChartQueryParameters.Builder builder = new DynamicChartQueryParameters.Builder();
                        builder.chartLanguages = SdkState.getInstance().getChartLanguages();
                        builder.offset = 0;
                        builder.max = 1;
                        builder.dynamicContentSize = 20;
                        builder.showDynamicContent = true;
                        builder.displayLanguage = SdkState.getInstance().getCountryCode();
                        RingbackApi.getDynamicCharts(AppConfigDataManipulator.getHomeTrendingChart(),
                                new ResponseCallbackAdapter(serviceManager, trendingCallback, 0), builder.build());
                        break;
                    }

                    case 1002:

                        int profileTunePosition = cardAdapter.getItemCount() - i;
                        setCardLoading(profileTunePosition);
                        ArrayList profileTunes = new ArrayList<>();
                        SdkState.getInstance().getServiceManager().getRingbackChart(0, new ProfileTunesCallback(this, profileTunes, profileTunePosition));
                        break;

                    case 1003:

                        // The name tunes card needs no request: it goes straight to content with
                        // an empty list, so no loading state is shown.
                        setCardContent(cardAdapter.getItemCount() - i, new ArrayList<>());
                        break;

                    case 1004:

                        int musicShufflePosition = cardAdapter.getItemCount() - i;
                        setCardLoading(musicShufflePosition);
                        SdkState.getInstance().getServiceManager().getDynamicCharts(new DynamicChartCallback2(this, musicShufflePosition));
                        break;

                    case 1005:

                        // Skipped when no recommendation ids are stored; the card can still load
                        // later from onVisibilityChanged or the scroll listener.
                        if (hasPickups) {
                            loadRecommendations(i);
                        }
                        break;

                    case 1006:

                        int bannerPosition = cardAdapter.getItemCount() - i;
                        setCardLoading(bannerPosition);
                        SdkState.getInstance().getServiceManager().getBanners(new ListCallback(this, bannerPosition));
                        break;

                    case 1007: {
                        int azanPosition = cardAdapter.getItemCount() - i;
                        setCardLoading(azanPosition);
                        RbtContentApi serviceManager = SdkState.getInstance().getServiceManager();
                        ChartItemCallback azanCallback = new ChartItemCallback(this, azanPosition);
                        ChartQueryParameters.Builder chartBuilder = new ChartQueryParameters.Builder();
                        // Page size comes from ConfigStore.chartCategory; images are requested 540
                        // px wide, in chart mode, with the SDK's country code and language.
                        chartBuilder.max = ConfigStore.chartCategory;
                        chartBuilder.offset = 0;
                        chartBuilder.imageWidth = 540;
                        chartBuilder.mode = APIRequestParameters.EMode.CHART;
                        chartBuilder.countryCode = SdkState.getInstance().getCountryCode();
                        chartBuilder.language = SdkState.getInstance().getLanguage();
                        String azanChartId = AppConfigDataManipulator.getAzanChartId();
                        CategoryChartCallback responseHandler = new CategoryChartCallback(serviceManager, azanCallback, 1);
                        ChartQueryParameters parameters = chartBuilder.build();
                        ApiFacade.getInstance();
                        ApiFacade.fetchCharts(azanChartId, responseHandler, parameters);
                        break;
                    }

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Fetches recommendations for the card at configured position index and shows loading, then
     * content or an error on it. Returns at once for an index below 1, which covers the -1 of an
     * absent card, and while a request is pending. Any call after the previous request finished
     * starts a new one, so becoming visible or settling on the card's page fetches again.
     */
    public final void loadRecommendations(final int index) {

        if (index < 1) {
            return;
        }

        if (isLoading) {
            return;
        }
        isLoading = true;

        // Configured position to list index; for example 5 cards and index 2 give 3.
        final int position = cardAdapter.getItemCount() - index;
        setCardLoading(position);
        SdkState.getInstance().getServiceManager().getRecommendations(0, null, new ResponseCallback() {

            @Override
            public void success(Object object) {

                RecommendationDTO recommendationDTO = (RecommendationDTO) object;
                // A reply that arrives after the fragment is detached is dropped, since getString
                // and the views need an attached fragment.
                if (!isAdded()) {
                    return;
                }

                isLoading = false;
                // A missing or empty result shows the no-data message as an inline error instead
                // of an empty card.
                if (recommendationDTO == null || recommendationDTO.getItemCount() <= 0) {
                    setCardError(position, getString(R.string.app_error_no_data_title));
                } else {
                    setCardContent(position, recommendationDTO);
                }
            }

            @Override
            public void failure(String desc) {
                if (!isAdded()) {
                    return;
                }
                isLoading = false;
                setCardError(position, desc);
            }
        });
    }

    /**
     * Alternates two card backgrounds by configured position: odd positions such as 1 and 3 get
     * the odd drawable, even ones such as 2 get the even drawable. Returns a drawable resource id,
     * not a color value.
     */
    public final int cardBackgroundColor(int i) {
        if (i % 2 == 0) {
            return R.drawable.bg_card_even_color;
        } else {
            return R.drawable.bg_card_odd_color;
        }
    }

    /**
     * Puts the card into its full loading state and clears any inline message; the redraw is
     * posted to the list rather than run now, so it runs on the main thread after the current
     * work. The position must be a valid index of cardItems.
     */
    public final void setCardLoading(final int position) {
        DiscoverItem item = cardItems.get(position);
        item.showLoading = true;
        item.showInlineLoading = false;
        recyclerView.post(new NotifyItemRunnable(this, position));
    }

    /**
     * Stores the fetched data on the card whatever its type, a DTO, a list or an empty list, and
     * clears both loading flags before posting a redraw.
     */
    public final void setCardContent(final int position, final Object data) {
        DiscoverItem item = cardItems.get(position);
        item.data = data;
        item.showInlineLoading = false;
        item.showLoading = false;

        recyclerView.post(new ItemNotifierRunnable(this, position, 1));
    }

    /**
     * Shows the message as inline text on the card; showInlineLoading carries the error display
     * here, with the full loading state cleared.
     */
    public final void setCardError(final int position, final String error) {
        DiscoverItem item = cardItems.get(position);
        item.showInlineLoading = true;
        item.inlineLoadingText = error;
        item.showLoading = false;
        recyclerView.post(new ChangeRunnable(this, position, 0));
    }

    /**
     * On the main thread, each playback event re-checks a user whose status is known and not
     * active; a null status is ignored here, unlike in checkUserType.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlaybackEvent event) {
        String userStatus =
                SdkState.getInstance().getServiceManager().getSubscriptionStatus();
        if (userStatus != null) {
            if (!userStatus.equalsIgnoreCase(
                    APIRequestParameters.UserType.ACTIVE.getValue())) {

                checkUserType();
            }
        }
    }

    /**
     * Cancels all WorkManager work tagged user_status, then re-checks the status right away.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserStatusRefreshWorker.RefreshEvent event) {

        getHostActivity();

        androidx.work.WorkManager.getInstance(context).cancelAllWorkByTag("user_status");

        checkUserType();
    }

    /** Redraws the cards, so that they show the user's refreshed status. */
    public final void refreshViews() {
        if (isAdded() && cardAdapter != null) {
            cardAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only a missing or non-active status leads to a session token request; success and failure
     * both redraw the cards and call z_2.b(), so the returned value plays no part in the redraw.
     */
    public final void checkUserType() {
        String userStatus = SdkState.getInstance().getServiceManager()
                .getSubscriptionStatus();

        if (userStatus == null || !userStatus.equalsIgnoreCase(APIRequestParameters.UserType.ACTIVE.getValue())) {
            SdkState.getInstance().getServiceManager()
                    .getSessionToken(new ResponseCallback() {
                        @Override
                        public void success(Object object) {

                            String status = (String) object;
                            refreshViews();
                            z_2.b();
                        }

                        @Override
                        public void failure(String resultCode) {
                            refreshViews();
                            z_2.b();
                        }
                    });
        }
    }

    /**
     * Leaving the foreground counts as hidden: playback is released and hide broadcasts are sent.
     */
    @Override
    public void onPause() {
        super.onPause();
        onVisibilityChanged(false);
    }

    @Override
    public void onResume() {
        // In compact mode a resume reports visibility only when pendingVisibilityUpdate is set.
        super.onResume();
        if (pendingVisibilityUpdate || !compactMode) {
            onVisibilityChanged(true);
        }
    }

    /**
     * Pager-driven visibility changes go through the same handler as pause and resume.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        onVisibilityChanged(isVisibleToUser);
    }

    /**
     * A special card counts as on top when S0() of the stack layout manager equals max(0, size -
     * position - 1); with 5 cards and trending at position 2 that is 2. Show broadcasts need
     * hasBeenVisible, hide broadcasts do not, and becoming visible also asks for recommendations.
     */
    public void onVisibilityChanged(boolean isVisibleToUser) {
        if (isVisibleToUser) {

            if (trendingIndex > 0 && hasBeenVisible && ((StackLayoutManager) recyclerView.getLayoutManager()).S0() == (cardIndexMap.size() - trendingIndex - 1 < 0 ? 0 : cardIndexMap.size() - trendingIndex - 1)) {
                RbtUtils.sendVisibilityBroadcast(context, "key:visibility-change-trending-stack", true);
            }

            if (azanIndex > 0 && hasBeenVisible && ((StackLayoutManager) recyclerView.getLayoutManager()).S0() == (cardIndexMap.size() - azanIndex - 1 < 0 ? 0 : cardIndexMap.size() - azanIndex - 1)) {
                RbtUtils.sendVisibilityBroadcast(context, "key:visibility-change-azan-stack", true);
            }

            if (recommendationsIndex > 0) {
                loadRecommendations(recommendationsIndex);
            }


        } else {
            // Stops the player when the fragment hides, so playback does not continue while it is
            // off screen.
            if (getPlaybackManager().isPlaying()) {
                getPlaybackManager().release();
            }
            if (trendingIndex > 0 && ((StackLayoutManager) recyclerView.getLayoutManager()).S0() == (cardIndexMap.size() - trendingIndex - 1 < 0 ? 0 : cardIndexMap.size() - trendingIndex - 1)) {
                RbtUtils.sendVisibilityBroadcast(context, "key:visibility-change-trending-stack", false);
            }

            if (azanIndex > 0 && ((StackLayoutManager) recyclerView.getLayoutManager()).S0() == (cardIndexMap.size() - azanIndex - 1 < 0 ? 0 : cardIndexMap.size() - azanIndex - 1)) {
                RbtUtils.sendVisibilityBroadcast(context, "key:visibility-change-azan-stack", false);
            }

            // From here on, show broadcasts are allowed when the fragment comes back.
            hasBeenVisible = true;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Before initAdapter has run the adapter is null and nothing is refreshed.
        if (cardAdapter != null) {
            cardAdapter.refreshCards();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (cardAdapter != null) {
            // Unregisters the recommendation holder's list helper from the event bus and calls
            // cancelScheduled on the banner holder, each only when it exists.
            if (cardAdapter.recommendationHolder != null && cardAdapter.recommendationHolder.listHelper != null) {
                EventBus.getDefault().unregister(cardAdapter.recommendationHolder.listHelper);
            }
            if (cardAdapter.bannerHolder != null) {
                cardAdapter.bannerHolder.cancelScheduled();
            }
        }
    }

    @Override
    public void setupViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_discover);
        // use static background views from discoverActivity
        if (getActivity() instanceof DiscoverActivity) {
            // Inside DiscoverActivity the activity's shared background views are used, so the
            // fragment's own layout views stay untouched.
            backgroundView1 = ((DiscoverActivity) getActivity()).backgroundView1;
            backgroundView2 = ((DiscoverActivity) getActivity()).backgroundView2;
        } else {
            // Outside that activity the fragment's own two background views are shown; when
            // k_2.V() returns true the first one starts on the odd card drawable.
            backgroundView1 = view.findViewById(R.id.background_view1);
            backgroundView1.setVisibility(View.VISIBLE);
            if (k_2.V()) {
                backgroundView1.setBackgroundResource(R.drawable.bg_card_odd_color);
            }

            backgroundView2 = view.findViewById(R.id.background_view2);
            backgroundView2.setVisibility(View.VISIBLE);
        }
        // Keeps scrollOffset, the background crossfade and the special-card broadcasts in step
        // with the stack's movement.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, each special card gets a visibility broadcast, true when
                // it is on top and false otherwise.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    if (trendingIndex > 0) {
                        RbtUtils.sendVisibilityBroadcast(context, "key:visibility-change-trending-stack", ((StackLayoutManager) DiscoverFragment.this.recyclerView.getLayoutManager()).S0() == (cardIndexMap.size() - trendingIndex - 1 < 0 ? 0 : cardIndexMap.size() - trendingIndex - 1));
                    }

                    if (azanIndex > 0) {
                        RbtUtils.sendVisibilityBroadcast(context, "key:visibility-change-azan-stack", ((StackLayoutManager) DiscoverFragment.this.recyclerView.getLayoutManager()).S0() == (cardIndexMap.size() - azanIndex - 1 < 0 ? 0 : cardIndexMap.size() - azanIndex - 1));
                    }

                    float pageHeight = (float) DiscoverFragment.this.recyclerView.getMeasuredHeight();
                    // 1-based page from the offset; for example 2000 px over 1000 px pages gives
                    // page 3. The recommendations card reloads when that page equals its
                    // configured position.
                    int currentPageNum = (int) (scrollOffset / pageHeight) + 1;
                    if (currentPageNum == recommendationsIndex) {
                        loadRecommendations(recommendationsIndex);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any vertical movement hides the soft keyboard.
                if (dy > 0 || dy < 0) {
                    RbtUtils.hideKeyboard(context, DiscoverFragment.this.recyclerView);
                }
                float pageHeight = (float) DiscoverFragment.this.recyclerView.getMeasuredHeight();
                // The summed delta is clamped from above to the start of the last page; for
                // example 4 cards and 1000 px pages cap it at 3000.
                scrollOffset += dy;
                if (scrollOffset > (cardIndexMap.size() - 1) * pageHeight) {
                    scrollOffset = (cardIndexMap.size() - 1) * pageHeight;
                }

                z_2.b();

                // Whole and fractional page: 1250 px over 1000 px pages gives 1.25 and an offset
                // of 250 px into the page.
                float currentPageNum = scrollOffset / pageHeight;
                float offset = scrollOffset - ((int) currentPageNum * pageHeight);
                if (offset == 0) {
                    // Don't apply changes when rolling back to a fresh page
                    return;
                }
                // Fraction of the way to the next page, from 0 up to below 1, for example 0.25; it
                // becomes the fade amount below.
                float total = offset / pageHeight;

                // Between pages k and k + 1 the front view takes background k + 1 and the back
                // view background k; values above 5 all use the last pair, and 0 or below uses the
                // first pair.
                if (currentPageNum > 5f) {
                    backgroundView1.setBackgroundResource(cardColors.get(6));
                    backgroundView2.setBackgroundResource(cardColors.get(5));
                } else if (currentPageNum > 4f) {
                    backgroundView1.setBackgroundResource(cardColors.get(5));
                    backgroundView2.setBackgroundResource(cardColors.get(4));
                } else if (currentPageNum > 3f) {
                    backgroundView1.setBackgroundResource(cardColors.get(4));
                    backgroundView2.setBackgroundResource(cardColors.get(3));
                } else if (currentPageNum > 2f) {
                    backgroundView1.setBackgroundResource(cardColors.get(3));
                    backgroundView2.setBackgroundResource(cardColors.get(2));
                } else if (currentPageNum > 1f) {
                    backgroundView1.setBackgroundResource(cardColors.get(2));
                    backgroundView2.setBackgroundResource(cardColors.get(1));
                } else if (currentPageNum > 0f) {
                    backgroundView1.setBackgroundResource(cardColors.get(1));
                    backgroundView2.setBackgroundResource(cardColors.get(0));
                } else {
                    backgroundView1.setBackgroundResource(cardColors.get(1));
                    backgroundView2.setBackgroundResource(cardColors.get(0));
                }

                // Cross-fade: at 0.25 the next page's background shows at 25 percent over the
                // current one at 75 percent.
                backgroundView1.setAlpha(total);
                backgroundView2.setAlpha(1 - total);
            }
        });
    }
}
