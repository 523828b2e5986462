/*
 * Fronts the store's server calls for the UI. A request method typically builds its parameters,
 * wraps the caller's ResponseCallback in an ApiListener that turns an ErrorResponse into a message
 * through RbtUtils.getErrorMessage, and sends a request object or a RingbackApi call. Results come
 * back only through those callbacks; some success paths also post EventBus events, cache a result
 * in a field or in RbtUtils, or write SharedPreferences. Many queries read shared static state
 * instead of the network: the cached song list, the purchased and whitelisted ids, and the user
 * subscription held in RbtUtils. Purchases choose between a direct DrasaTraRequest and
 * RingbackApi.drasaTra depending on k_2.isSelectionModel(), the whitelist and the subscription
 * state.
 */
package app.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.compose.animation.core.UserStatusRefreshCallback;

import com.google.android.gms.measurement.internal.IgnoredSongsCallback;
import com.vallevel.rbtsdkui.analytics.AnalyticsCloud;
import com.vallevel.rbtsdkui.http.api_action.catalogapis.ChartQueryParameters;
import com.vallevel.rbtsdkui.http.api_action.catalogapis.DynamicChartQueryParameters;
import com.vallevel.rbtsdkui.http.api_action.catalogapis.GetRecommendationContentRequest;
import com.vallevel.rbtsdkui.http.api_action.catalogapis.RecommnedQueryParameters;
import com.vallevel.rbtsdkui.http.api_action.catalogapis.SearchAPIRequestParameters;
import com.vallevel.rbtsdkui.http.api_action.dtos.AppUtilityDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.BannerDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.DynamicChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.DynamicChartsDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfPurchasedSongsResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfSongsResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.PlayRuleDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.PricingSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.PricingType;
import com.vallevel.rbtsdkui.http.api_action.dtos.RUrlResponseDto;
import com.vallevel.rbtsdkui.http.api_action.dtos.RecommendationDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.SubscriberBehaviorListDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.UserSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.ConsentDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.RegistrationConfigManipulator;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.UserStatusActionDataModel;
import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.PricingIndividualDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.search.CategorySearchResultDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.udp.ListOfUserDefinedPlaylistDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.udp.UdpAssetDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.udp.UdpDetailDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.ComboApiBillingInfoDto;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.DrasaTraRequestParameters;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.DrasaTraResponseDTO;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import com.vallevel.rbtsdkui.sdkexception.AppBaselineContentPlanCallback;
import com.vallevel.rbtsdkui.util.AppConstant;
import com.vodacom.tz.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.auth.ApiFacade;
import app.auth.TokenRequest;
import app.authflow.PricingListener;
import app.authflow.RingbackApi;
import app.batch.DeletePlayRulesTask;
import app.crypto.ViewUtils;
import app.network.AppConfigRequest;
import app.network.BannerRequest;
import app.network.ChartItemDetailRequest;
import app.network.ChartItemSearchRequest;
import app.network.RingBackToneRequest;
import app.network.SearchRequest;
import app.rbt.RbtUtils;
import app.rbt.SdkState;
import apirequest.DeletePlayRuleRequest;
import apirequest.PlayRulesFetcher;
import apirequest.DrasaTraRequest;
import apirequest.PurchasedSongsFetcher;
import apirequest.SongMeta;
import apirequest.SubscriptionFetcher;
import apirequest.UdpDetailFetcher;
import apirequest.UserPlaylistFetcher;
import api.request.RUrlRequest;
import api.ApiCache;
import callback.ResponseCallback;
import config.ConfigStore;
import eventbus.EventBus;
import events.ConsentGrantedEvent;
import events.PlaybackEvent;
import events.RecommendationUpdatedEvent;
import events.SongsRemovedEvent;
import handlers.TokenResponseHandler;
import listeners.ApiListener;
import listener.BlockableResponseListener;
import logging.Logger2;

/**
 * One instance carries the two contexts and the cached AppUtilityDTO that its methods share; most
 * other state it reads lives in static fields of RbtUtils and ConfigStore or in preferences from
 * PreferencesHolder, so separate instances see the same song lists and subscription.
 */
public class RbtContentApi {

    /**
     * Set to the same object as context by the constructor; the listeners use it to resolve error
     * messages and string resources.
     */
    public Context appContext;
    public Context context;
    /**
     * Cached utility data, filled by a successful fetchAppUtility or by the callback that
     * getAppUtility starts; once set, getAppUtility returns it without sending a request.
     */
    public AppUtilityDTO appUtility;
    /** The store's home screen, which hears the events of the fragments that it shows. */
    public base.BaseFragment.EventListener eventListener;

    /**
     * Both context fields receive the same object; nothing here switches to the application
     * context, so the caller decides which Context is kept.
     */
    public RbtContentApi(Context context) {
        this.context = context;
        appContext = context;
    }

    /**
     * Sends DeletePlayRuleRequest for one play rule id and passes the String result on unchanged.
     * The chart and tone ids bound to that play rule are looked up in the cached song list before
     * the request goes out, so they reflect the cache as it stood at call time; they travel in the
     * SongsRemovedEvent.
     */
    public void getSongDetail(String id, final ResponseCallback<String> songDetailCallback) {
        final List<String> relatedIds = findIdsByPlayRule(id);
        ApiListener apiResponse = new ApiListener() {
            @Override
            public void success(Object response) {
                String songList = (String) response;
                songDetailCallback.success(songList);
                // The SongsRemovedEvent is posted only when k_2.isSelectionModel() returns true, and only after
                // the caller's success callback has run.
                if (androidx.activity.k_2.isSelectionModel()) {
                    if (relatedIds != null) {
                        EventBus.getDefault().post(new SongsRemovedEvent(relatedIds));
                    }
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                // Each onError in this class turns the ErrorResponse into a displayable message
                // with the context before calling failure, so callers only ever see a String.
                String errorMsg = RbtUtils.getErrorMessage(appContext, errorResponse);
                songDetailCallback.failure(errorMsg);
            }
        };
        // getInstance() runs first, ahead of the read of the static cache. requireNonNull makes
        // a null cache fail here with a NullPointerException, before any request exists. The
        // same pattern appears before every request below.
        ApiFacade.getInstance();
        Objects.requireNonNull(ApiFacade.cache);
        new DeletePlayRuleRequest(id, apiResponse).send();

    }

    /**
     * Removes play rules for several ids. Exactly one id goes through getSongDetail, and
     * StringResultCallback wraps that String result into a list for this callback; an empty list
     * takes the batch path with DeletePlayRulesTask. A null list throws before any request is
     * built.
     */
    public void getSongNamesByIds(List<String> ids, final ResponseCallback<List<String>> songDetailCallback) {
        if (ids.size() == 1) {
            getSongDetail(ids.get(0), new StringResultCallback(songDetailCallback));
            return;
        }
        // Converted to an array for the varargs lookup; the ids come out in input order, skipping
        // any id with no match.
        final List<String> relatedIds = findIdsByPlayRule(ids.toArray(new String[0]));
        ApiListener apiResponse = new ApiListener() {
            @Override
            public void success(Object response) {
                List<String> songList = (List<String>) response;
                songDetailCallback.success(songList);
                // findIdsByPlayRule never returns null, so this batch path posts the event on
                // every success. Unlike the single-id path, it does not check k_2.isSelectionModel().
                if (relatedIds != null) {
                    EventBus.getDefault().post(new SongsRemovedEvent(relatedIds));
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                String errorMsg = RbtUtils.getErrorMessage(appContext, errorResponse);
                songDetailCallback.failure(errorMsg);
            }
        };
        ApiFacade.getInstance();
        Objects.requireNonNull(ApiFacade.cache);
        // DeletePlayRulesTask gets the original list, so the request and the lookup above use the
        // same ids in the same order.
        new DeletePlayRulesTask(ids, apiResponse).send();
    }

    /**
     * Maps play rule ids to content ids through RbtUtils.listOfSongsResponse. For each input id
     * the ring back tones are searched first and the first match adds the tone's id; only when no
     * tone matches are chart items searched, adding the chart id as a string. Ids with no match
     * add nothing, so the output can be shorter than the input. Example: p1 owned by tone r5 and
     * p2 by chart 42 give [r5, 42]. A null input or no cached list gives an empty list, never
     * null.
     */
    public final List<String> findIdsByPlayRule(String... playRuleId) {
        List<String> chartIds = new ArrayList<>();
        ListOfSongsResponseDTO listOfSongsResponseDTO = RbtUtils.listOfSongsResponse;
        if (playRuleId != null && listOfSongsResponseDTO != null) {
            for (String id : playRuleId) {
                boolean foundInRinback = false;
                if (listOfSongsResponseDTO.getRingBackToneDTOS() != null) {
                    for (RingBackToneDTO ringback : listOfSongsResponseDTO.getRingBackToneDTOS()) {
                        // A tone without a play rule or play rule id throws here; the exception is
                        // printed and the loop moves on to the next tone.
                        try {
                            if (ringback.getPlayRuleDTO().getId().equals(id)) {
                                foundInRinback = true;
                                chartIds.add(ringback.getId());
                                break;
                            }
                        } catch (NullPointerException npe) {
                            npe.printStackTrace();
                        }
                    }
                }
                if (!foundInRinback && listOfSongsResponseDTO.getChartItemDTO() != null) {
                    for (ChartItemDTO result : listOfSongsResponseDTO.getChartItemDTO()) {
                        try {
                            if (result.getPlayRuleDTO().getId().equals(id)) {
                                // Chart ids are numbers turned into strings, so the result mixes
                                // tone ids and stringified chart ids.
                                chartIds.add(String.valueOf(result.getId()));
                                break;
                            }
                        } catch (NullPointerException npe) {
                            npe.printStackTrace();
                        }
                    }
                }
            }
        }
        return chartIds;
    }

    /**
     * Collects the play rule of every cached tone and chart item whose id equals id, tones first.
     * Unlike findIdsByPlayRule it does not stop at the first match, and it returns null rather
     * than an empty list when nothing matches or no list is cached; isActiveTone depends on that
     * null.
     */
    public List<PlayRuleDTO> getPlayRules(String id) {
        ListOfSongsResponseDTO listOfSongsResponseDTO = RbtUtils.listOfSongsResponse;
        ArrayList<PlayRuleDTO> playRules = null;
        if (listOfSongsResponseDTO != null) {
            if (listOfSongsResponseDTO.getRingBackToneDTOS() != null) {
                for (RingBackToneDTO ringback : listOfSongsResponseDTO.getRingBackToneDTOS()) {
                    if (ringback.getId().equals(id)) {
                        if (playRules == null) {
                            playRules = new ArrayList<>();
                        }
                        playRules.add(ringback.getPlayRuleDTO());
                    }
                }
            }
            if (listOfSongsResponseDTO.getChartItemDTO() != null) {
                for (ChartItemDTO chartItem : listOfSongsResponseDTO.getChartItemDTO()) {
                    // Chart ids are compared as strings, so a chart id of 42 matches the argument
                    // "42".
                    if (String.valueOf(chartItem.getId()).equals(id)) {
                        if (playRules == null) {
                            playRules = new ArrayList<>();
                        }
                        playRules.add(chartItem.getPlayRuleDTO());
                    }
                }
            }
        }
        return playRules;
    }


    /** Whether the tone is set as the user's caller tune: it has play rules in the cached song list. */
    public boolean isActiveTone(String id) {
        // A cached entry with this id counts even when its play rule is null, since getPlayRules
        // adds whatever getPlayRuleDTO returns.
        return getPlayRules(id) != null;
    }

    /**
     * Fetches one page of purchased songs. The arguments land in SongMeta as they stand: limit in
     * label, offset in detail and the status string (getPurchasedSongs passes "active") in key. A
     * null response calls neither success nor failure.
     */
    public void getPurchasedSongsPage(String detail, String limit, String offset, final ResponseCallback<ListOfPurchasedSongsResponseDTO> purchasedSongs) {
        SongMeta.Builder builder = new SongMeta.Builder();
        builder.label = limit;
        builder.detail = offset;
        builder.key = detail;
        SongMeta params = new SongMeta(builder);
        ApiListener apiResponse = new ApiListener() {
            @Override
            public void success(Object response) {
                ListOfPurchasedSongsResponseDTO responseDTO = (ListOfPurchasedSongsResponseDTO) response;
                if (responseDTO != null) {
                    purchasedSongs.success(responseDTO);
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                String errorMsg = RbtUtils.getErrorMessage(appContext, errorResponse);
                purchasedSongs.failure(errorMsg);
            }
        };
        ApiFacade.getInstance();
        Objects.requireNonNull(ApiFacade.cache);
        new PurchasedSongsFetcher(params, apiResponse).send();

    }

    /**
     * Loads play rules. When k_2.isSelectionModel() is false, the result is combined with the first page of
     * active purchased songs: limit "100", offset "0". Only that first page is requested.
     */
    public void getPurchasedSongs(final ResponseCallback<ListOfSongsResponseDTO> purchasedSongs) {
        // SongFetchCallback keeps this api and the caller's callback; the override below decides
        // between returning the play rules alone and merging in purchased songs.
        ApiListener apiResponse = new SongFetchCallback(this, purchasedSongs) {
            @Override
            public void success(Object response) {
                ListOfSongsResponseDTO result = (ListOfSongsResponseDTO) response;
                if (androidx.activity.k_2.isSelectionModel()) {
                    // The play rule result goes to the caller as received, with no purchased songs
                    // merged in.
                    purchasedSongs.success(result);
                } else {
                    // Here "this" is the anonymous ApiListener, not RbtContentApi. No play rule
                    // (a null result) leaves the purchased songs alone to fill an empty list.
                    getPurchasedSongsPage("active", "100", "0", new PurchasedSongsFilterCallback(this, result != null ? result : new ListOfSongsResponseDTO()));
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                // When k_2.isSelectionModel() is false, a failed play rule fetch falls back to the
                // purchased-songs page. If that fallback also fails, the caller still gets
                // success(), with an empty ListOfSongsResponseDTO.
                if (!androidx.activity.k_2.isSelectionModel()) {
                    final ListOfSongsResponseDTO purchasedSongsResponse = new ListOfSongsResponseDTO();
                    getPurchasedSongsPage("active", "100", "0", new ResponseCallback<ListOfPurchasedSongsResponseDTO>() {
                        @Override
                        public void failure(String errorMessage) {
                            purchasedSongs.success(purchasedSongsResponse);
                        }

                        @Override
                        public void success(ListOfPurchasedSongsResponseDTO response) {
                            // Keeps only items whose id is absent from RbtUtils.purchasedSongIds.
                            // A missing list in the response leaves the matching setter with null
                            // rather than an empty list. Chart ids are turned into strings by
                            // concatenation before the lookup.
                            ArrayList<ChartItemDTO> downloadedChartItems = null;
                            if (response.getChartItemDTO() != null) {
                                downloadedChartItems = new ArrayList<>();
                                for (ChartItemDTO songData : response.getChartItemDTO()) {
                                    if (!isDownloaded(songData.getId() + ""))
                                        downloadedChartItems.add(songData);
                                }
                            }

                            purchasedSongsResponse.setDownloadedChartItemDTO(downloadedChartItems);
                            ArrayList<RingBackToneDTO> downloadedRingBackToneDTOS = null;
                            if (response.getRingBackToneDTOS() != null) {
                                downloadedRingBackToneDTOS = new ArrayList<>();
                                for (RingBackToneDTO ringBackToneDTO : response.getRingBackToneDTOS()) {
                                    if (!isDownloaded(ringBackToneDTO.getId()))
                                        downloadedRingBackToneDTOS.add(ringBackToneDTO);
                                }
                            }
                            purchasedSongsResponse.setDownloadedRingBackToneDTOS(downloadedRingBackToneDTOS);
                            purchasedSongs.success(purchasedSongsResponse);
                        }
                    });
                } else {
                    String errorMsg = RbtUtils.getErrorMessage(appContext, errorResponse);
                    purchasedSongs.failure(errorMsg);
                }
            }
        };
        ApiFacade.getInstance();
        Objects.requireNonNull(ApiFacade.cache);
        // The play rule fetch is the first request; the purchased-songs page, when needed, is sent
        // only from its callbacks, so the two requests never run in parallel.
        new PlayRulesFetcher(apiResponse).send();
    }

    /**
     * Orders the pricing options as UDS, offer, then normal, and reports whether any
     * UDS or offer pricing is present.
     */
    public void groupPricingByType(List<PricingIndividualDTO> pricingList, PricingListener listener) {
        Logger2 logger = ApiFacade.LOG;
        ArrayList<PricingIndividualDTO> orderedPricing = new ArrayList<>();
        ArrayList<PricingIndividualDTO> udsPricing = new ArrayList<>();
        ArrayList<PricingIndividualDTO> normalPricing = new ArrayList<>();
        ArrayList<PricingIndividualDTO> offerPricing = new ArrayList<>();
        boolean hasUds = false;
        boolean hasOffer = false;
        boolean hasNormal = false;
        // Types match the PricingType names in any letter case; a pricing whose type is none of
        // NORMAL, UDS or OFFER is left out of the ordered list, and each group keeps its input
        // order. Example: [NORMAL a, OFFER b, UDS c] becomes [c, b, a] and goes to
        // onPricingLoaded.
        for (PricingIndividualDTO pricing : pricingList) {
            if (pricing.getType().equalsIgnoreCase(PricingType.NORMAL.toString())) {
                normalPricing.add(pricing);
                hasNormal = true;
                continue;
            }
            if (pricing.getType().equalsIgnoreCase(PricingType.UDS.toString())) {
                udsPricing.add(pricing);
                hasUds = true;
                continue;
            }
            if (pricing.getType().equalsIgnoreCase(PricingType.OFFER.toString())) {
                offerPricing.add(pricing);
                hasOffer = true;
            }
        }
        if (!udsPricing.isEmpty()) {
            orderedPricing.addAll(udsPricing);
        }
        if (!offerPricing.isEmpty()) {
            orderedPricing.addAll(offerPricing);
        }
        if (!normalPricing.isEmpty()) {
            orderedPricing.addAll(normalPricing);
        }
        // Both branches come down to one rule: onPricingFailed (no special price) exactly when there is neither UDS
        // nor offer pricing, otherwise onPricingLoaded. hasNormal does not change the result. An
        // empty list reaches onPricingFailed with an empty list.
        if (!hasUds && !hasOffer || !hasNormal) {
            if (!hasUds && !hasOffer) {
                listener.onPricingFailed(orderedPricing);
            } else {
                listener.onPricingLoaded(orderedPricing);
            }
        } else {
            listener.onPricingLoaded(orderedPricing);
        }
    }

    /**
     * Requests a token through TokenRequest and on success hands the String to the caller before
     * storing RbtUtils.getUserAuthToken() under "auth_token". The value saved is read from
     * RbtUtils at that moment, not taken from the response.
     */
    public void initializeUserSetting2(final ResponseCallback<String> successCallback) {
        ApiListener apiResponse = new ApiListener() {
            @Override
            public void success(Object response) {
                String sessionToken = (String) response;
                successCallback.success(sessionToken);
                Context context = RbtContentApi.this.context;
                String authToken = RbtUtils.getUserAuthToken();
                // PreferenceStore2 is created on first use, with this object's context.
                if (PreferenceStore2.instance == null) {
                    PreferenceStore2.instance = new PreferenceStore2(context);
                }
                SharedPreferences.Editor editor = PreferenceStore2.instance.preferences.edit();
                editor.putString("auth_token", authToken);
                // apply() writes in the background; the caller's callback has already run by then.
                editor.apply();
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                System.out.println("inside initializeUserSetting() failure - " + errorResponse.getCode());
                String errorMsg = RbtUtils.getErrorMessage(appContext, errorResponse);
                // this failure code is reported without a message
                if (null != errorResponse.getCode() && errorResponse.getCode().ordinal() == 3) {
                    successCallback.failure("");
                } else {
                    successCallback.failure(errorMsg);
                }

            }
        };
        ApiFacade.getInstance();
        ApiCache apiCache = ApiFacade.cache;
        // The request reports through TokenResponseHandler, which wraps apiResponse, rather than
        // to the listener directly.
        TokenResponseHandler responseHandler = new TokenResponseHandler(apiResponse);
        Objects.requireNonNull(apiCache);
        new TokenRequest(responseHandler).send();
    }

    /**
     * Records chartItemId in a list of up to ten recent ids kept in preferences, oldest first,
     * with a parallel list of record times under "recommendation_id_timestamps". An id already at
     * index 8 or 9 is left in place and the method returns without writing. An id at a lower index
     * is moved to the end with a fresh time, and its old time is kept in playedAt. A new id drops
     * index 0 when the list already holds ten. The whole update runs under this object's lock.
     */
    public void recordRecentRecommendation(String playedId, String chartItemId, RingBackToneDTO playedSong) {
        synchronized (this) {
            Context context = this.context;
            if (context != null) {
                List<String> recentSongs = PreferencesHolder.getInstance(context).getRecommendationIds();
                List<String> idTimestamps = PreferencesHolder.getInstance(this.context).getRecommendationTimestamps();
                if (recentSongs == null) {
                    recentSongs = new ArrayList<>();
                }
                // Missing or empty stored times are rebuilt with the current time for each stored
                // id, so the two lists line up by index before any removal.
                if (idTimestamps == null || idTimestamps.size() < 1) {
                    idTimestamps = new ArrayList<>();
                    if (recentSongs.size() > 0) {
                        String[] timestamps = new String[recentSongs.size()];
                        // Example: three stored ids and no stored times give three copies of the
                        // current time, in milliseconds as decimal strings.
                        Arrays.fill(timestamps, String.valueOf(System.currentTimeMillis()));
                        idTimestamps.addAll(Arrays.asList(timestamps));
                    }
                }

                int songIndex = -1;
                long playedAt = 0;
                // Example with ten ids: chartItemId at index 9 returns at once; at index 3 it is
                // removed along with its time, leaving nine, so the size checks below drop
                // nothing.
                if (recentSongs.contains(chartItemId)) {
                    if (recentSongs.indexOf(chartItemId) > 7) {
                        return;
                    }
                    songIndex = recentSongs.indexOf(chartItemId);
                    recentSongs.remove(songIndex);
                    // The stored time is parsed back to milliseconds; it was written with
                    // String.valueOf of a long.
                    playedAt = Long.parseLong(idTimestamps.remove(songIndex));
                }
                // Reached at size ten only for a new id, since a moved id has already shrunk the
                // list to nine.
                if (recentSongs.size() == 10) {
                    recentSongs.remove(0);
                }
                if (idTimestamps.size() == 10) {
                    idTimestamps.remove(0);
                }
                recentSongs.add(chartItemId);
                // Each list gains its entry at the end, so the newest id and its time share the
                // last index.
                idTimestamps.add(String.valueOf(System.currentTimeMillis()));
                PreferencesHolder idsHolder = PreferencesHolder.getInstance(this.context);
                // Both lists are stored as serialized strings, each under its own key.
                String serializedIds = idsHolder.serializeList(recentSongs);
                SharedPreferences.Editor editor = idsHolder.getPreferences().edit();
                editor.putString("recommendation_ids", serializedIds);
                editor.apply();
                PreferencesHolder timestampsHolder = PreferencesHolder.getInstance(this.context);
                String serializedTimestamps = timestampsHolder.serializeList(idTimestamps);
                if (timestampsHolder.getPreferences() != null) {
                    SharedPreferences.Editor timestampsEditor = timestampsHolder.getPreferences().edit();
                    timestampsEditor.putString("recommendation_id_timestamps", serializedTimestamps);
                    timestampsEditor.apply();
                }

                // songIndex is -1 for a new id and the old position for a moved one, so the event
                // is skipped only when the moved id was already the oldest entry.
                if (songIndex != 0) {
                    EventBus.getDefault().post(new RecommendationUpdatedEvent());
                }

                // For a new id playedAt stays 0, so the gap is the whole epoch time and passes the
                // ten-second test. For a moved id it is the time since its last record: recorded
                // at 1000000 and again at 1004000 gives 4 seconds, so no preview event is sent.
                long duration = System.currentTimeMillis() - playedAt;
                long durationSec = duration / 1000;
                if (playedAt >= 0 && durationSec >= 10) {
                    if (!TextUtils.isEmpty(playedId) && playedSong != null)
                        AnalyticsCloud.getInstance().sendPreviewEvent(playedId, true, playedSong);
                }
            }
        }
    }

    /* Song Download */

    public boolean isDownloaded(String id) {
        // Looks the id up in the static RbtUtils.purchasedSongIds; a list not loaded yet counts as
        // not downloaded.
        List<String> downloadedIds = RbtUtils.purchasedSongIds;
        return downloadedIds != null && downloadedIds.contains(id);
    }

    public boolean isInWhiteList(String id) {
        // Same lookup against RbtUtils.songIds; the purchase methods use it to choose the direct
        // DrasaTraRequest path.
        List<String> whitelistedIds = RbtUtils.songIds;
        return whitelistedIds != null && whitelistedIds.contains(id);
    }

    /**
     * Runs a search that returns one ChartItemDTO page of at most ten items from requestedOffset.
     * barcodeID, when not null, becomes the sole entry of the builder's languages list; when null
     * the builder keeps its own default.
     */
    public void searchChartItem(final int requestedOffset, final String query, final String barcodeID, final ResponseCallback<ChartItemDTO> callback) {
        SearchAPIRequestParameters.Builder barcodeBuilder = new SearchAPIRequestParameters.Builder();
        int defaultMax = 10;
        barcodeBuilder.max = defaultMax;
        barcodeBuilder.offset = requestedOffset;
        barcodeBuilder.query = query;
        ArrayList<String> ids = new ArrayList<>();
        if (barcodeID != null) {
            ids.add(barcodeID);
            barcodeBuilder.languages = ids;
        }
        ApiListener apiCallback = new ApiListener() {
            @Override
            public void success(Object response) {
                ChartItemDTO chartItem = (ChartItemDTO) response;
                callback.success(chartItem);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                String errorMsg = RbtUtils.getErrorMessage(appContext, errorResponse);
                callback.failure(errorMsg);
            }
        };
        // Only max, offset, query and language are copied onto the request. prepare() must run
        // before send().
        SearchAPIRequestParameters searchParams = barcodeBuilder.build();
        ApiFacade.getInstance();
        Objects.requireNonNull(ApiFacade.cache);
        ChartItemSearchRequest searchRequest = new ChartItemSearchRequest(apiCallback);
        searchRequest.max = searchParams.getMax();
        searchRequest.offset = searchParams.getOffset();
        searchRequest.query = searchParams.getQuery();
        searchRequest.language = searchParams.getLanguage();
        searchRequest.prepare();
        searchRequest.send();

    }

    /**
     * The response of SubscriptionFetcher is cast to String and passed on unchanged; nothing is
     * kept on this object.
     */
    public void getSessionToken(final ResponseCallback<String> successCallback) {
        ApiListener apiResponse = new ApiListener() {
            @Override
            public void success(Object response) {
                String sessionToken = (String) response;
                successCallback.success(sessionToken);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                String errorMsg = RbtUtils.getErrorMessage(appContext, errorResponse);
                successCallback.failure(errorMsg);
            }
        };
        ApiFacade.getInstance();
        Objects.requireNonNull(ApiFacade.cache);
        new SubscriptionFetcher(apiResponse).send();
    }


    /**
     * Returns recommendations built from the last three recorded ids. With no recorded ids it
     * fails with the no-data message and sends nothing. For offset 0 it reuses
     * RbtUtils.recommendation unless ViewUtils.canUpdateRecommendation allows a refresh; any other
     * offset always sends a request. The method is synchronized on this object, like
     * recordRecentRecommendation.
     */
    public synchronized void getRecommendations(final int offset, final String songId, final ResponseCallback<RecommendationDTO> recommendationCallback) {
        List<String> songIds = PreferencesHolder.getInstance(context).getRecommendationIds();
        if (songIds != null && songIds.size() != 0) {
            // Reversed so the newest recorded id comes first, since recordRecentRecommendation
            // stores them oldest first; the reverse acts on the list that getRecommendationIds
            // returned.
            Collections.reverse(songIds);
            final RecommendationDTO recommendation = RbtUtils.recommendation;
            if (offset != 0 || ViewUtils.canUpdateRecommendation(context, recommendation)) {
                RecommnedQueryParameters.Builder builder = new RecommnedQueryParameters.Builder();
                builder.offset = offset;
                // The first page asks for ConfigStore.appConfigDefaultSize items, later pages for
                // 10.
                builder.max = (offset == 0) ? ConfigStore.appConfigDefaultSize : 10;
                builder.sessionTrue = true;
                if (songId != null) {
                    builder.recValue = songId;
                }
                // subList gives a view of the first three ids, the three most recent; with three
                // or fewer, all of them are sent.
                builder.songIds = songIds.size() > 3 ? songIds.subList(0, 3) : songIds;
                // The played ids go in as the languages filter, the same preference list that
                // getBanners and the dynamic chart calls use.
                builder.languages = PreferencesHolder.getInstance(context).getPlayedIds();
                ApiListener responseCallback = new ApiListener() {
                    @Override
                    public void success(Object response) {
                        final RecommendationDTO recommendationDTO = (RecommendationDTO) response;
                        // Preferences are taken from SdkState.appContext here, not from this
                        // object's context; every successful request stores its time, including
                        // pages after the first.
                        PreferencesHolder preferencesHolder = PreferencesHolder.getInstance(SdkState.appContext);
                        long now = System.currentTimeMillis();
                        if (preferencesHolder.getPreferences() != null) {
                            SharedPreferences.Editor editor = preferencesHolder.getPreferences().edit();
                            editor.putLong("recommendation_last_update_timestamp", now);
                            editor.apply();
                        }
                        // The titles and chart type are set before the response is cached or
                        // passed on, so a cached copy already carries them.
                        recommendationDTO.setChartName(appContext.getString(R.string.card_title_recommendations));
                        recommendationDTO.setCanonicalName(appContext.getString(R.string.card_title_recommendations));
                        recommendationDTO.setChartType("chart_type:recommendation");
                        // Only the first page replaces the cached recommendation; later pages go
                        // only to the caller.
                        if (offset == 0) {
                            RbtUtils.recommendation = recommendationDTO;
                        }
                        recommendationCallback.success(recommendationDTO);
                    }

                    @Override
                    public void onError(ErrorResponse errorResponse) {
                        String errorMsg = RbtUtils.getErrorMessage(appContext, errorResponse);
                        recommendationCallback.failure(errorMsg);
                    }
                };
                RecommnedQueryParameters queryParameters = builder.build(GetRecommendationContentRequest.RecommendationType.TRACK);
                // Sent through RingbackApi with the TRACK recommendation type.
                RingbackApi.getRecommendations(responseCallback, queryParameters);
            } else {
                // The cached object gets its titles again from the current string resources before
                // it is returned.
                recommendation.setChartName(appContext.getString(R.string.card_title_recommendations));
                recommendation.setCanonicalName(appContext.getString(R.string.card_title_recommendations));
                recommendationCallback.success(recommendation);
            }
        } else {
            recommendationCallback.failure(context.getString(R.string.app_error_no_data_title));
        }
    }

    /**
     * Requests the dynamic chart list for the shuffle profile id from the app config, with content
     * size 10, dynamic content shown, the played ids as chart languages and the SDK's current
     * display language.
     */
    public void getDynamicCharts(final ResponseCallback<DynamicChartsDTO> callback) {
        DynamicChartQueryParameters.Builder builder = new DynamicChartQueryParameters.Builder();
        int disPlaySchemeId = 10;
        boolean includeAll = true;
        builder.chartLanguages = PreferencesHolder.getInstance(SdkState.appContext).getPlayedIds();
        builder.dynamicContentSize = disPlaySchemeId;
        builder.showDynamicContent = includeAll;
        builder.displayLanguage = SdkState.getInstance().getLanguage();
        DynamicChartQueryParameters chartQueryParameters = builder.build();
        String shuffleProfileId = AppConfigDataManipulator.getDynamicMusicShuffleId();
        ApiListener apiResponse = new ApiListener() {
            @Override
            public void success(Object response) {
                DynamicChartsDTO dynamicCharts = (DynamicChartsDTO) response;
                callback.success(dynamicCharts);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                String errorMsg = RbtUtils.getErrorMessage(appContext, errorResponse);
                callback.failure(errorMsg);
            }
        };
        RingbackApi.getDynamicCharts(shuffleProfileId, apiResponse, chartQueryParameters);

    }

    /**
     * Returns the purchase mode from the baseline consent config, or null when that config is
     * absent; the purchase methods pass it to setPurchaseMode.
     */
    public String getLanguageSetting() {
        String networkConfiguration = null;
        ConsentDTO n2DTO = AppConfigDataManipulator.getBaseline2ConsentDTO();
        if (n2DTO != null) {
            networkConfiguration = n2DTO.getPurchaseMode();
        }
        return networkConfiguration;
    }

    /**
     * A null option means ALL. Any other value must be the exact name of a ConfirmationType
     * constant, since valueOf matches case-sensitively and throws IllegalArgumentException
     * otherwise.
     */
    public APIRequestParameters.ConfirmationType getConfirmationOptType() {
        String confirmationOption = AppConfigDataManipulator.getBaseline2ConsentDTO().getConfirmationOptNetwork();
        return confirmationOption == null ? APIRequestParameters.ConfirmationType.ALL :
                APIRequestParameters.ConfirmationType.valueOf(confirmationOption);
    }

    /**
     * Same mapping as getConfirmationOptType, applied to the non-opt network field.
     */
    public APIRequestParameters.ConfirmationType getConfirmationNonOptType() {
        String confirmationOption = AppConfigDataManipulator.getBaseline2ConsentDTO().getConfirmationNonOptNetwork();
        return confirmationOption == null ? APIRequestParameters.ConfirmationType.ALL :
                APIRequestParameters.ConfirmationType.valueOf(confirmationOption);
    }

    /**
     * Song search from offset for up to limit results. ids become the languages filter only when
     * shouldFetchSerchHistory is true; otherwise the builder's default applies. searchArtists and
     * searchAlbums differ only in the category type.
     */
    public void searchSongs(int offset, int limit, List<String> ids, boolean shouldFetchSerchHistory, String searchKey, ResponseCallback<CategorySearchResultDTO> responseCallback) {
        SearchAPIRequestParameters.Builder searchSongBuilder = new SearchAPIRequestParameters.Builder();
        searchSongBuilder.query = searchKey;
        searchSongBuilder.offset = offset;
        searchSongBuilder.max = limit;
        searchSongBuilder.searchCategoryType = APIRequestParameters.SearchCategoryType.SONG;
        if (shouldFetchSerchHistory) {
            searchSongBuilder.languages = ids;
        }

        SearchAPIRequestParameters searchSongParams = searchSongBuilder.build();
        androidx.compose.foundation.text.h_2 searchAPIRequest = createSearchRequest(searchSongParams, responseCallback);
        searchAPIRequest.send();
    }

    /**
     * Artist variant of searchSongs, with the same paging and languages rule.
     */
    public void searchArtists(int offset, int limit, List<String> ids, boolean shouldFetchSerchHistory, String searchKey, ResponseCallback<CategorySearchResultDTO> responseCallback) {
        SearchAPIRequestParameters.Builder searchArtistsBuilder = new SearchAPIRequestParameters.Builder();
        searchArtistsBuilder.query = searchKey;
        searchArtistsBuilder.offset = offset;
        searchArtistsBuilder.max = limit;
        if (shouldFetchSerchHistory) {
            searchArtistsBuilder.languages = ids;
        }
        searchArtistsBuilder.searchCategoryType = APIRequestParameters.SearchCategoryType.ARTIST;
        SearchAPIRequestParameters searchArtistsParams = searchArtistsBuilder.build();
        androidx.compose.foundation.text.h_2 searchAPIRequest = createSearchRequest(searchArtistsParams, responseCallback);

        searchAPIRequest.send();
    }

    /**
     * Album variant of searchSongs, with the same paging and languages rule.
     */
    public void searchAlbums(int offset, int limit, List<String> ids, boolean shouldFetchSerchHistory, String searchKey, ResponseCallback<CategorySearchResultDTO> responseCallback) {
        SearchAPIRequestParameters.Builder searchAlbumBuilder = new SearchAPIRequestParameters.Builder();
        searchAlbumBuilder.query = searchKey;
        searchAlbumBuilder.offset = offset;
        searchAlbumBuilder.max = limit;
        if (shouldFetchSerchHistory) {
            searchAlbumBuilder.languages = ids;
        }
        searchAlbumBuilder.searchCategoryType = APIRequestParameters.SearchCategoryType.ALBUM;
        SearchAPIRequestParameters searchAlbumParams = searchAlbumBuilder.build();
        androidx.compose.foundation.text.h_2 searchAPIRequest = createSearchRequest(searchAlbumParams, responseCallback);
        searchAPIRequest.send();
    }

    /**
     * Builds and prepares a search request but does not send it; callers send it with send(). The
     * result set size comes from SearchAPIRequestParameters, not from the caller.
     */
    public final androidx.compose.foundation.text.h_2 createSearchRequest(SearchAPIRequestParameters searchSongParams, ResponseCallback<CategorySearchResultDTO> responseCallback) {
        CategoryChartCallback searchResultCallback = new CategoryChartCallback(this, responseCallback, 0);
        ApiFacade.getInstance();
        Objects.requireNonNull(ApiFacade.cache);
        SearchRequest searchAPIRequest = new SearchRequest(searchResultCallback);
        searchAPIRequest.imageWidth = searchSongParams.getImageWidth();
        searchAPIRequest.max = searchSongParams.getMax();
        searchAPIRequest.offset = searchSongParams.getOffset();
        searchAPIRequest.query = searchSongParams.getQuery();
        searchAPIRequest.language = searchSongParams.getLanguage();
        searchAPIRequest.searchCategoryType = searchSongParams.getSearchCategoryType();
        searchAPIRequest.resultSetSize = SearchAPIRequestParameters.getResultSetSizeForSearchAPI();
        searchAPIRequest.prepare();
        return searchAPIRequest;
    }

    /**
     * Fetches the app utility data, caches it in appUtility, then sends the set-confirm analytics
     * event with the network type it carries and the caller's other arguments, and only then calls
     * success. The arguments other than the callback feed only that analytics event.
     */
    public void fetchAppUtility(String confirmation, Object obj, PricingSubscriptionDTO subscription, PricingIndividualDTO pricingOffers, Map<String, String> extraInfo, final ResponseCallback<AppUtilityDTO> rBTCloudCallback) {
        ApiListener apiResponse = new ApiListener() {
            @Override
            public void success(Object response) {
                AppUtilityDTO appUtility = (AppUtilityDTO) response;
                RbtContentApi.this.appUtility = appUtility;
                AnalyticsCloud.getInstance().sendSetConfirmEvent(confirmation, appUtility.getNetworkType(), obj, subscription, pricingOffers, extraInfo);
                rBTCloudCallback.success(appUtility);
            }

            @Override
            public void onError(ErrorResponse error) {
                String errorMsg = RbtUtils.getErrorMessage(appContext, error);
                rBTCloudCallback.failure(errorMsg);
            }
        };
        RingbackApi.getAppUtilities(apiResponse);
    }

    /**
     * Looks only at the first subscriber behaviour entry of the cached subscription; a TOTAL or
     * VIRAL blacklist type there, in any letter case, counts. No subscription or an empty list
     * gives false.
     */
    public boolean isBlacklisted() {
        UserSubscriptionDTO subscription = RbtUtils.getUserSubscription();
        boolean isBlacklisted = false;
        if (subscription != null) {
            if (subscription.getSubscriberBehaviorList() != null && subscription.getSubscriberBehaviorList().size() != 0
                    && ((SubscriberBehaviorListDTO) subscription.getSubscriberBehaviorList().get(0)).getType() != null) {
                String restrictionStatus = ((SubscriberBehaviorListDTO) subscription.getSubscriberBehaviorList().get(0)).getType();
                if (restrictionStatus != null && (restrictionStatus.equalsIgnoreCase(APIRequestParameters.BLACKLIST_TYPE.TOTAL_BLACKLIST.getBlackListType())
                        || restrictionStatus.equalsIgnoreCase(APIRequestParameters.BLACKLIST_TYPE.VIRAL_BLACKLIST.getBlackListType()))) {
                    isBlacklisted = true;
                }
            }
        }
        return isBlacklisted;
    }

    /**
     * All three must hold: a cached subscription with a catalog subscription id, the unsubscribe
     * feature flag in the app config, and the status ACTIVE in any letter case.
     */
    public boolean isUnsubscribeAllowed() {
        UserSubscriptionDTO subscription = RbtUtils.getUserSubscription();
        boolean isAllowed = false;
        if (subscription != null && RbtUtils.getUserSubscription().getCatalog_subscription() != null
                && RbtUtils.getUserSubscription().getCatalog_subscription().getId() != null) {
            boolean isUnsubscribeSupported = false;
            try {
                // A missing service manager throws NullPointerException here, which the catch
                // below swallows, leaving unsubscribe unsupported.
                Objects.requireNonNull(SdkState.getInstance().getServiceManager());
                isUnsubscribeSupported = AppConfigDataManipulator.getFeatureConfig().isUnsubscribeSupported();
            } catch (Exception e) {
                // a missing feature config means unsubscribe is not supported
            }
            if (isUnsubscribeSupported) {
                UserSubscriptionDTO currentSubscription = RbtUtils.getUserSubscription();
                if (currentSubscription != null && currentSubscription.getStatus() != null
                        && currentSubscription.getStatus().equalsIgnoreCase(APIRequestParameters.UserType.ACTIVE.getValue())) {
                    isAllowed = true;
                }
            }
        }
        return isAllowed;
    }

    /**
     * True only for an active subscription whose extra info has UDS_OPTIN equal to TRUE, ignoring
     * case; any missing part gives false.
     */
    public boolean isUdsOptedIn() {
        boolean isUdsOptedIn = false;
        if (RbtUtils.getUserSubscription() != null) {
            UserSubscriptionDTO.Extra_info extraInfo = RbtUtils.getUserSubscription().getExtra_info();
            boolean isActive = RingbackApi.isSubscriptionActive();
            if (isActive && extraInfo != null && extraInfo.getUDS_OPTIN() != null
                    && extraInfo.getUDS_OPTIN().equalsIgnoreCase("TRUE")) {
                isUdsOptedIn = true;
            }
        }
        return isUdsOptedIn;
    }

    /**
     * Buys a chart item. The parameters carry the pricing, the retail flag, the purchase mode and
     * the contacts when any are given; the billing info carries the network type from the cached
     * app utility data.
     */
    public void drasaTra(final ChartItemDTO chartItem, PricingSubscriptionDTO sub, PricingIndividualDTO ind, Map<String, String> contacts, Map<String, String> metadata, final ResponseCallback<DrasaTraResponseDTO> rBTCloudCallback) {
        DrasaTraRequestParameters params = new DrasaTraRequestParameters();
        params.setChartItemDTO(chartItem);
        params.setPricingIndividualDTO(ind);
        params.setPricingSubscriptionDTO(sub);
        params.setRetailIdRequired(androidx.activity.k_2.isRetailedSupported());

        if (contacts != null && !contacts.isEmpty()) {
            params.setContacts(contacts);
        }
        params.setPurchaseMode(getLanguageSetting());
        params.setRetailIdRequired(androidx.activity.k_2.isRetailedSupported());
        ComboApiBillingInfoDto billingInfo = new ComboApiBillingInfoDto();
        billingInfo.setNetworkType(getAppUtility().getNetworkType());
        // Whitelisted chart items go through DrasaTraRequest directly when k_2.isSelectionModel() is false;
        // this path sends no billing info. Every other case uses RingbackApi.drasaTra with
        // billing info.
        if (!androidx.activity.k_2.isSelectionModel() && isInWhiteList(chartItem.getId() + "")) {
            ApiListener tempCallback = new ApiListener() {
                @Override
                public void success(Object response) {
                    DrasaTraResponseDTO responseDto = (DrasaTraResponseDTO) response;
                    rBTCloudCallback.success(responseDto);
                    // The caller hears of success before the purchased list reload starts.
                    reloadSongs(RbtContentApi.this);
                }

                @Override
                public void onError(ErrorResponse errorResponse) {
                    // This listener resolves the message with context rather than appContext; both
                    // hold the same object.
                    String errorMsg = RbtUtils.getErrorMessage(context, errorResponse);
                    rBTCloudCallback.failure(errorMsg);
                }
            };

            ApiFacade.getInstance();
            Objects.requireNonNull(ApiFacade.cache);
            new DrasaTraRequest(params, tempCallback).send();
        } else {
            // Captured before the request so the success handler can compare the subscription
            // state before and after the purchase.
            final boolean wasOffline = isOffline();
            ApiListener apiCallback = new ApiListener() {
                @Override
                public void success(Object response) {
                    DrasaTraResponseDTO comboResponseDTO = (DrasaTraResponseDTO) response;
                    // A ConsentGrantedEvent follows only a purchase that started without an active
                    // subscription and ended with one, with a subscription present in the
                    // response.
                    if (wasOffline) {
                        if (RingbackApi.isSubscriptionActive() && comboResponseDTO != null && comboResponseDTO.getSubscription() != null)
                            EventBus.getDefault().post(new ConsentGrantedEvent());
                    }
                    if (comboResponseDTO != null) {
                        // A response with a subscription also posts PlaybackEvent and asks for a
                        // user status refresh, which happens only when the status is not ACTIVE.
                        if (comboResponseDTO.getSubscription() != null) {
                            EventBus.getDefault().post(new PlaybackEvent());
                            refreshUserStatusIfInactive(RbtContentApi.this);
                        }
                    }

                    rBTCloudCallback.success(comboResponseDTO);
                    reloadSongs(RbtContentApi.this);
                }

                @Override
                public void onError(ErrorResponse errorResponse) {
                    String errorMsg = RbtUtils.getErrorMessage(appContext, errorResponse);
                    rBTCloudCallback.failure(errorMsg);
                }

            };
            RingbackApi.drasaTra(params, billingInfo, null, apiCallback);
        }
    }


    /**
     * Refreshes the purchased song list. The result goes to IgnoredSongsCallback, not to any caller.
     */
    public static void reloadSongs(RbtContentApi api) {
        api.getPurchasedSongs(new IgnoredSongsCallback());
    }

    /**
     * Buys a ring back tone. Both paths build the same parameters; the RingbackApi path also sends
     * billing info with the network type and, for an auto-renewal subscription pack, autoRenew
     * "true". A null ringback fails at once with the general error message and sends nothing.
     */
    public void purchaseRingback(final RingBackToneDTO ringback, PricingSubscriptionDTO subscription, PricingIndividualDTO pricingOffers, Map<String, String> contacts, Map<String, String> extraInfo, final ResponseCallback<DrasaTraResponseDTO> rBTCloudCallback) {
        if (ringback != null) {
            // This direct path also requires an active subscription, which drasaTra's direct
            // path does not check.
            if (!androidx.activity.k_2.isSelectionModel() && isInWhiteList(ringback.getId()) && RingbackApi.isSubscriptionActive()) {
                DrasaTraRequestParameters params = new DrasaTraRequestParameters();
                params.setRingbackDTO(ringback);
                params.setPricingIndividualDTO(pricingOffers);
                params.setPricingSubscriptionDTO(subscription);
                params.setPurchaseMode(getLanguageSetting());
                params.setRetailIdRequired(androidx.activity.k_2.isRetailedSupported());
                if (contacts != null && !contacts.isEmpty()) {
                    params.setContacts(contacts);
                }
                // SubscriptionInfoCallback gets the pricing and the caller's callback; this path
                // captures no offline state and sends no billing info.
                SubscriptionInfoCallback infoCallback = new SubscriptionInfoCallback(this, subscription, pricingOffers, rBTCloudCallback);
                ApiFacade.getInstance();
                Objects.requireNonNull(ApiFacade.cache);
                new DrasaTraRequest(params, infoCallback).send();
            } else {
                // Captured before the request and handed to DrasaTraCallback, which thus gets the
                // subscription state from before the purchase.
                final boolean wasOffline = isOffline();
                DrasaTraRequestParameters requestParameters = new DrasaTraRequestParameters();
                requestParameters.setRingbackDTO(ringback);
                requestParameters.setPricingIndividualDTO(pricingOffers);
                requestParameters.setPricingSubscriptionDTO(subscription);
                requestParameters.setPurchaseMode(getLanguageSetting());
                requestParameters.setRetailIdRequired(androidx.activity.k_2.isRetailedSupported());
                if (contacts != null && !contacts.isEmpty()) {
                    requestParameters.setContacts(contacts);
                }
                ComboApiBillingInfoDto billingInfo = new ComboApiBillingInfoDto();
                billingInfo.setNetworkType(getAppUtility().getNetworkType());
                if ((null != subscription) && subscription.isAutoRenewalPack()) {
                    billingInfo.setAutoRenew("true");
                }
                DrasaTraCallback purchase = new DrasaTraCallback(this, wasOffline, subscription, pricingOffers, rBTCloudCallback);
                RingbackApi.drasaTra(requestParameters, billingInfo, null, purchase);
            }
        } else {
            rBTCloudCallback.failure(context.getString(R.string.error_handler_general_error));
        }
    }

    /**
     * Status string of the cached subscription, or null when none is cached; isUnsubscribePending
     * and isSuspended compare against it.
     */
    public String getSubscriptionStatus() {
        String subscriptionStatus = null;
        UserSubscriptionDTO sub = RbtUtils.getUserSubscription();
        if (sub != null) {
            subscriptionStatus = sub.getStatus();
        }
        return subscriptionStatus;
    }

    /** True while the user's unsubscription waits to be carried out. */
    public boolean isUnsubscribePending() {
        // Compared with the enum constant's name, ignoring case; a null status gives false because
        // equalsIgnoreCase(null) is false.
        return APIRequestParameters.UserType.DEACTIVATION_PENDING.name().equalsIgnoreCase(getSubscriptionStatus());
    }

    public boolean isSuspended() {
        // Same name comparison as isUnsubscribePending, with SUSPENDED.
        return APIRequestParameters.UserType.SUSPENDED.name().equalsIgnoreCase(getSubscriptionStatus());
    }

    public void purchaseShuffleList(final RingBackToneDTO ringback, PricingSubscriptionDTO sub, PricingIndividualDTO ind, Map<String, String> contacts, Map<String, String> extraInfo, UdpAssetDTO asset, final ResponseCallback<DrasaTraResponseDTO> rBTCloudCallback) {
        isOffline();
        DrasaTraRequestParameters params = new DrasaTraRequestParameters();
        params.setType(APIRequestParameters.EMode.SHUFFLE_LIST);
        params.setSubType(ringback.getSubType());
        params.setUdpAssetDTO(asset);
        params.setPricingIndividualDTO(ind);
        if (ind != null) {
            // UDS pricing, matched in any letter case, turns on the UDS option; an empty or other
            // type leaves it unset.
            boolean isUds = !TextUtils.isEmpty(ind.getType()) && PricingType.UDS.toString().equalsIgnoreCase(ind.getType());
            if (isUds)
                params.setUdsOption(true);
        }
        if (contacts != null && !contacts.isEmpty()) {
            params.setContacts(contacts);
        }
        params.setRetailIdRequired(androidx.activity.k_2.isRetailedSupported());
        params.setPurchaseMode(getLanguageSetting());
        ComboApiBillingInfoDto billingInfo = new ComboApiBillingInfoDto();
        billingInfo.setNetworkType(getAppUtility().getNetworkType());
        throw new NullPointerException();
    }

    public boolean isOffline() {
        // Offline here means no active subscription, not a network state; the purchase paths
        // capture it before sending.
        boolean isOffline = !RingbackApi.isSubscriptionActive();
        return isOffline;
    }

    /** The store's id for the signed-in user, or null before the user info is stored. */
    public String getUserId() {
        return RbtUtils.getUserInfo() == null ? null : RbtUtils.getUserInfo().getId();
    }


    /**
     * Fetches a page of ten user playlists starting at offset; both numbers go to
     * UserPlaylistFetcher as decimal strings.
     */
    public void getUserPlaylists(final int offset, final ResponseCallback<ListOfUserDefinedPlaylistDTO> callback) {
        String count = String.valueOf(10);
        String offsetSong = String.valueOf(offset);
        ApiListener apiResponse = new ApiListener() {
            @Override
            public void success(Object response) {
                ListOfUserDefinedPlaylistDTO playlists = (ListOfUserDefinedPlaylistDTO) response;
                callback.success(playlists);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                String errorMsg = RbtUtils.getErrorMessage(appContext, errorResponse);
                callback.failure(errorMsg);
            }
        };
        ApiFacade.getInstance();
        Objects.requireNonNull(ApiFacade.cache);
        new UserPlaylistFetcher(count, offsetSong, apiResponse).send();

    }

    /**
     * Fetches one playlist's detail by id and passes it on unchanged.
     */
    public void getUdpDetail(final String id, final ResponseCallback<UdpDetailDTO> callback) {
        ApiListener apiResponse = new ApiListener() {
            @Override
            public void success(Object response) {
                UdpDetailDTO udpDetail = (UdpDetailDTO) response;
                callback.success(udpDetail);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                String errorMsg = RbtUtils.getErrorMessage(appContext, errorResponse);
                callback.failure(errorMsg);
            }
        };
        ApiFacade.getInstance();
        Objects.requireNonNull(ApiFacade.cache);
        new UdpDetailFetcher(id, apiResponse).send();
    }

    public void getBanners(final ResponseCallback<List<BannerDTO>> callback) {
        // The played ids are read once and used twice: to pick the banner chart id from the app
        // config and as a request parameter.
        List<String> playedIds = PreferencesHolder.getInstance(SdkState.appContext).getPlayedIds();
        ApiListener apiResponse = new ApiListener() {
            @Override
            public void success(Object response) {
                List<BannerDTO> banners = (List<BannerDTO>) response;
                callback.success(banners);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                String errorMsg = RbtUtils.getErrorMessage(appContext, errorResponse);
                callback.failure(errorMsg);
            }
        };
        ApiFacade.getInstance();
        String bannerChartId = AppConfigDataManipulator.getBannerChartId(playedIds);
        Objects.requireNonNull(ApiFacade.cache);
        new BannerRequest(bannerChartId, playedIds, apiResponse).send();
    }

    /**
     * Returns the cached app utility data when present. Otherwise it starts
     * RingbackApi.getAppUtilities through AppUtilityCallback and returns the field as it stands
     * when that call returns; the success callback stores the result for later calls.
     */
    public AppUtilityDTO getAppUtility() {
        if (appUtility != null) {
            return appUtility;
        }
        ResponseCallback<AppUtilityDTO> utilityCallback = new ResponseCallback<AppUtilityDTO>() {
            @Override
            public void success(AppUtilityDTO response) {
                appUtility = response;
            }

            @Override
            public void failure(String errorMessage) {
                com.google.android.gms.measurement.internal.z_2.b();
            }
        };
        AppUtilityCallback appUtilityCallback = new AppUtilityCallback(this, utilityCallback, 0);
        RingbackApi.getAppUtilities(appUtilityCallback);
        return appUtility;
    }

    /**
     * Requests a URL for id and the given request kind through RUrlRequest and passes the response
     * on unchanged.
     */
    public void getCgUrl(final ResponseCallback<RUrlResponseDto> callback, String id, APIRequestParameters.CG_REQUEST cgRequest) {
        ApiListener apiCallback = new ApiListener() {
            @Override
            public void success(Object response) {
                RUrlResponseDto cgUrl = (RUrlResponseDto) response;
                callback.success(cgUrl);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                String errorMsg = RbtUtils.getErrorMessage(appContext, errorResponse);
                callback.failure(errorMsg);
            }
        };
        ApiFacade.getInstance();
        Objects.requireNonNull(ApiFacade.cache);
        new RUrlRequest(apiCallback, id, cgRequest).send();

    }

    /**
     * Requests a ring back tone chart page of 20 from the manual profile content in the app
     * config. p_pageID is sent unchanged as the offset, and 540 goes in as the image width.
     */
    public void getRingbackChart(final int p_pageID, final ResponseCallback<ChartItemDTO> p_contentList) {
        final int pageSize = 20;
        final int pageID = p_pageID;

        ChartQueryParameters.Builder builder = new ChartQueryParameters.Builder();
        int maxDuration = 540;
        builder.max = pageSize;
        builder.offset = pageID;
        builder.imageWidth = maxDuration;
        builder.mode = APIRequestParameters.EMode.RINGBACK;
        ApiListener iResponseListener = new ApiListener() {
            @Override
            public void success(Object response) {
                ChartItemDTO chartItemDTO = (ChartItemDTO) response;
                p_contentList.success(chartItemDTO);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                String errorMsg = RbtUtils.getErrorMessage(appContext, errorResponse);
                p_contentList.failure(errorMsg);
            }
        };
        ChartQueryParameters chartQueryParameters = builder.build();
        ApiFacade.getInstance();
        ApiFacade.fetchCharts(AppConfigDataManipulator.getManualProfileContent(), iResponseListener, chartQueryParameters);
    }

    /**
     * A blocked user gets callback.blocked from isUserBlocked and no request is sent; otherwise
     * ChartItemDetailRequest fetches the chart.
     */
    public void getChartItemDetail(String chartId, final AppBaselineContentPlanCallback<ChartItemDTO> callback) {

        if (isUserBlocked(callback))
            return;

        ApiListener responseCallback = new ApiListener() {
            @Override
            public void success(Object obj) {
                ChartItemDTO chartItemDTO = (ChartItemDTO) obj;
                callback.success(chartItemDTO);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                String errorMsg = RbtUtils.getErrorMessage(appContext, errorResponse);
                callback.failure(errorMsg);
            }
        };
        Objects.requireNonNull(ApiFacade.cache);
        new ChartItemDetailRequest(chartId, responseCallback).send();
    }

    /**
     * checkBlocked controls both the local block check here and the flag given to the request;
     * with it false the local check is skipped.
     */
    public void getRingBackToneDetail(String ringbackId, String category, boolean checkBlocked, final AppBaselineContentPlanCallback<RingBackToneDTO> callback) {
        if (checkBlocked && isUserBlocked(callback)) {
            return;
        }
        // Both language fields come from the SDK's current language; they are set only when it is
        // not null or empty, and category only when not null.
        String language = SdkState.getInstance().getLanguage();
        String contentLanguage = SdkState.getInstance().getLanguage();
        app.network.RequestParams.Builder builder = new app.network.RequestParams.Builder();
        if (language != null && !language.isEmpty()) {
            builder.language = language;
            builder.contentLanguage = contentLanguage;
        }
        if (category != null) {
            builder.category = category;
        }
        app.network.RequestParams params = new app.network.RequestParams(builder);
        boolean extendedDetail = androidx.activity.k_2.isMultiplePlansSupported();
        BlockableResponseListener responseCallback = new BlockableResponseListener() {
            @Override
            public void onError(ErrorResponse errorResponse) {
                String errorMsg = RbtUtils.getErrorMessage(appContext, errorResponse);
                callback.failure(errorMsg);
            }

            @Override
            public void blocked(String message) {
                callback.blocked(message);
            }

            @Override
            public void success(Object response) {
                RingBackToneDTO ringBackToneDTO = (RingBackToneDTO) response;
                callback.success(ringBackToneDTO);
            }
        };
        ApiFacade.getInstance();
        Objects.requireNonNull(ApiFacade.cache);
        // This request is started with retry() where the other methods call send(); its listener
        // can also report blocked, which goes straight to callback.blocked.
        new RingBackToneRequest(ringbackId, params, extendedDetail, checkBlocked, responseCallback).retry();
    }

    /**
     * Pages through a dynamic chart ten items at a time from offset, with content size 8, dynamic
     * content shown and the played ids as chart languages. An empty page still goes to success;
     * getDynamicChartItemNonEmpty is the variant that fails on one.
     */
    public void getDynamicChartItem(final int offset, String chartId, ResponseCallback<DynamicChartItemDTO> callback) {

        final int limit = 10;
        final int disPlaySchemeId = 8; // fixed to 8
        boolean includeAll = true;
        DynamicChartQueryParameters.Builder builder = new DynamicChartQueryParameters.Builder();
        builder.offset = offset;
        builder.max = limit;
        builder.dynamicContentSize = disPlaySchemeId;
        builder.chartLanguages = PreferencesHolder.getInstance(SdkState.appContext).getPlayedIds();
        builder.showDynamicContent = includeAll;
        builder.displayLanguage = SdkState.getInstance().getLanguage();
        DynamicChartQueryParameters chartQueryParameters = builder.build();

        ApiListener dynamicChartItemListener = new ApiListener() {
            @Override
            public void success(Object response) {
                DynamicChartItemDTO chartItemDTO = (DynamicChartItemDTO) response;
                callback.success(chartItemDTO);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                String errorMsg = RbtUtils.getErrorMessage(appContext, errorResponse);
                callback.failure(errorMsg);
            }
        };
        RingbackApi.getDynamicChartItems(chartId, dynamicChartItemListener, chartQueryParameters);

    }

    public void getDynamicChartItemNonEmpty(final int requestedOffset, String chartId, final ResponseCallback<DynamicChartItemDTO> callback) {

        // Limit 10, with the dynamic content size taken from ConfigStore.appConfigDefaultSize and includeAll false.
        final int page = 10;
        final int size = ConfigStore.appConfigDefaultSize;
        {
            boolean includeAll = false;
            DynamicChartQueryParameters.Builder builder = new DynamicChartQueryParameters.Builder();
            builder.offset = requestedOffset;
            builder.max = page;
            builder.dynamicContentSize = size;
            builder.chartLanguages = PreferencesHolder.getInstance(SdkState.appContext).getPlayedIds();
            builder.showDynamicContent = includeAll;
            builder.displayLanguage = SdkState.getInstance().getLanguage();
            DynamicChartQueryParameters chartQueryParameters = builder.build();

            ApiListener dynamicChartItemListener = new ApiListener() {
                @Override
                public void success(Object response) {
                    DynamicChartItemDTO chartItemDTO = (DynamicChartItemDTO) response;
                    // An empty item list becomes a failure with the empty-chart message, so a
                    // caller never gets an empty page as success.
                    if (chartItemDTO.getItems().size() > 0) {
                        callback.success(chartItemDTO);
                    } else {
                        callback.failure(context.getString(R.string.empty_chart_item));
                    }
                }

                @Override
                public void onError(ErrorResponse errorResponse) {
                    String errorMsg = RbtUtils.getErrorMessage(appContext, errorResponse);
                    callback.failure(errorMsg);
                }
            };
            RingbackApi.getDynamicChartItems(chartId, dynamicChartItemListener, chartQueryParameters);
        }
    }

    /**
     * True when the cached subscription's account type equals the CORPORATE type in any letter
     * case; no subscription or no type gives false.
     */
    public boolean isCorporateAccount() {
        boolean isCorporate = false;
        UserSubscriptionDTO sub = RbtUtils.getUserSubscription();
        if ((null != sub)) {
            String type = sub.getAccountType();
            if ((null != type)) {
                isCorporate = type
                        .equalsIgnoreCase(APIRequestParameters.ACCOUNT_TYPE.CORPORATE.getAccountType());
            }
        }
        return isCorporate;
    }

    /**
     * A user counts as blocked when the cached subscription's plan type equals MESSAGE. Then, if a
     * callback is given, it receives blocked() with the disabled message of the action configured
     * for the user's status, or null when there is no such action. The result does not depend on
     * the callback.
     */
    public boolean isUserBlocked(AppBaselineContentPlanCallback callback) {
        boolean isBlocked = RbtUtils.getUserSubscription() != null
                && RbtUtils.getUserSubscription().getUserPlanType().equals(APIRequestParameters.UserPlanType.MESSAGE);
        if (isBlocked) {
            if (callback != null) {
                String restrictionMsg = null;
                UserSubscriptionDTO subscription = RbtUtils.getUserSubscription();
                if ((subscription != null)) {
                    String userStatus = subscription.getStatus();
                    UserStatusActionDataModel uSAction = RbtUtils.getUserStatusAction(userStatus);
                    restrictionMsg = uSAction != null ? uSAction.getSetDisabledMessage() : restrictionMsg;
                }
                callback.blocked(restrictionMsg);
            }

        }
        return isBlocked;
    }

    /**
     * Loads the app config for the SDK language. On success the global MSISDN length is updated
     * from the registration config before the callback runs, so the callback already sees the new
     * length.
     */
    public void loadMaxMsisdnLength(final ResponseCallback<String> callback) {
        ApiListener getRegistrationModuleCallback = new ApiListener() {
            @Override
            public void success(Object response) {
                String msg = (String) response;
                AppConstant.MSISDN_LENGTH = RegistrationConfigManipulator.getMaxMsisdnLength();
                callback.success(msg);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                String errorMsg = RbtUtils.getErrorMessage(appContext, errorResponse);
                callback.failure(errorMsg);
            }
        };
        ApiFacade.getInstance();
        Objects.requireNonNull(ApiFacade.cache);
        new AppConfigRequest(getRegistrationModuleCallback, SdkState.getInstance().getLanguage()).send();

    }

    public void checkUserStatusIfStale(final ResponseCallback<Boolean> callback) {
        // k_2.getPendingActivityRefreshDuration() is taken in seconds. Example: H() = 300 gives 300000 ms. With the last check at
        // 1000000 and now at 1250000, the difference of 250000 is not above 300000, so the
        // callback gets success(true) without a request.
        long statusCheckInterval = androidx.activity.k_2.getPendingActivityRefreshDuration() * 1000;
        PreferencesHolder preferencesHolder = PreferencesHolder.getInstance(SdkState.appContext);
        long lastTime = 0;
        // Without preferences lastTime stays 0, so any interval shorter than the current epoch
        // time counts as stale; nothing here writes the stored time back.
        SharedPreferences pref = preferencesHolder.getPreferences();
        if (pref != null) {
            lastTime = pref.getLong("user_status_check_in_millies", 0);
        }
        long now = System.currentTimeMillis();
        // Strictly greater: a gap equal to the interval still counts as fresh.
        boolean shouldUpdate = now - lastTime > statusCheckInterval;
        if (shouldUpdate) {
            // BooleanResultCallback turns the token result into success(true) and passes failures
            // on.
            SdkState.getInstance().getServiceManager().getSessionToken(new BooleanResultCallback(callback));
        } else {
            callback.success(true);
        }
    }

    /**
     * The api argument is only checked for null; the status and the refresh both go through
     * SdkState's service manager. A null or non-ACTIVE status, in any letter case, triggers the
     * refresh.
     */
    public static void refreshUserStatusIfInactive(RbtContentApi api) {
        Objects.requireNonNull(api);
        String status = SdkState.getInstance().getServiceManager().getSubscriptionStatus();
        if (status == null || !status.equalsIgnoreCase(APIRequestParameters.UserType.ACTIVE.getValue())) {
            //Refresh the user status
            SdkState.getInstance().getServiceManager().getSessionToken(new UserStatusRefreshCallback());
        }
    }


    /** getPurchasedSongs' listener: the filter of the purchased songs reaches the api and the caller through it. */
    public abstract static class SongFetchCallback implements ApiListener {
        public final RbtContentApi outer;
        public final ResponseCallback<ListOfSongsResponseDTO> callback;

        public SongFetchCallback(RbtContentApi outer, ResponseCallback<ListOfSongsResponseDTO> callback) {
            this.outer = outer;
            this.callback = callback;
        }
    }
}
