/*
 * Declares the Retrofit interface through which the store reaches its servers. Each method only
 * builds a Call, and no request goes out until the caller runs execute() or enqueue() on it; a
 * Call runs once, and clone() gives a fresh one for a retry. Every endpoint but getRurlResponse
 * puts its base into the path unescaped, adds ids as escaped path segments, turns its query map
 * into query parameters, and has the converter serialize any @Body. The methods fall into three
 * groups: catalog reads; store calls on the user's subscription, purchases, play rules and
 * shuffles; and two notification posts.
 */
package com.vallevel.rbtsdkui.http.retrofit_io;

import com.vallevel.rbtsdkui.http.api_action.dtos.RecommendationDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.DynamicChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.DynamicChartsDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.AppUtilityDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.AuthenticationToken;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.CryptoPayloadDto;
import com.vallevel.rbtsdkui.http.api_action.dtos.FAQDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.TnCDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfPlayRulesDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfSubscriptionsDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.PurchasedAssetList;
import com.vallevel.rbtsdkui.http.api_action.dtos.RUrlResponseDto;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.UpdateUDSUserStateDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.UpdateUserDefinedShuffleResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.UserHistoryResultsDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.UserInfoDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.UserSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigParentDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.ListOfAvailabilityDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.search.TagResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.udp.ListOfUserDefinedPlaylistDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.udp.UdpDetailDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.udp.UserDefinedPlaylistDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.userjourneynotifi.NotifyLaunchEventRequestDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.userjourneynotifi.NotifyLaunchEventResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.userjourneynotifi.ServerSyncRequestDto;
import com.vallevel.rbtsdkui.http.api_action.dtos.userjourneynotifi.ServerSyncResponseDto;
import com.vallevel.rbtsdkui.http.api_action.storeapis.AddContentToUDPQueryParameters;
import com.vallevel.rbtsdkui.http.api_action.storeapis.CreateUserDefinedPlaylistQueryParams;
import com.vallevel.rbtsdkui.http.api_action.storeapis.FeedBackRequestParameters;
import com.vallevel.rbtsdkui.http.api_action.storeapis.batchrequest.ListOfRequestBatchItemsDTO;
import com.vallevel.rbtsdkui.http.api_action.storeapis.batchrequest.ListOfResponseBatchItemsDTO;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.ComboApiPlayRuleDto;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.ComboApiSubscriptionDto;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.DrasaTraRequestDTO;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.DrasaTraResponseDTO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The store server's endpoints. Each takes the base URL its request builds from Configuration
 * (the catalog's, the store's or the notification server's), then the ids in the path, the query
 * parameters and the body.
 */
public interface IHttpBaseAPIService {

    // Catalog

    @GET("{base}/app-config")
    Call<AppConfigParentDTO> getAppConfigRequest(@Path(value = "base", encoded = true) String base);

    /**
     * Same path as the overload above, but this one adds the entries of params as query
     * parameters. Retrofit rejects a null map, key or value with an IllegalArgumentException when
     * the call is built.
     */
    @GET("{base}/app-config")
    Call<AppConfigParentDTO> getAppConfigRequest(@Path(value = "base", encoded = true) String base, @QueryMap HashMap<String, String> params);

    /**
     * encoded = true leaves the base as given, slashes included, while the id is percent-escaped.
     * An id containing a slash becomes %2F and stays one segment; the same holds for every id
     * below.
     */
    @GET("{base}/chart/{id}")
    Call<ChartItemDTO> getChartContent(@Path(value = "base", encoded = true) String base, @Path("id") String chartId, @QueryMap Map<String, String> params);

    @GET("{base}/recommendation")
    Call<RecommendationDTO> getRecommendation(@Path(value = "base", encoded = true) String base, @QueryMap Map<String, String> params);

    /**
     * This and the next call are two steps over one dynamic chart: the chart itself, then its
     * items under /items, both keyed by the same id.
     */
    @GET("{base}/dynamic-chart/{id}")
    Call<DynamicChartsDTO> getDynamicCharts(@Path(value = "base", encoded = true) String base, @Path("id") String chartId, @QueryMap Map<String, String> params);

    @GET("{base}/dynamic-chart/{id}/items")
    Call<DynamicChartItemDTO> getDynamicChartItems(@Path(value = "base", encoded = true) String base, @Path("id") String chartId, @QueryMap Map<String, String> params);

    @GET("{base}/shuffle/{id}")
    Call<ChartItemDTO> getShuffleContent(@Path(value = "base", encoded = true) String base, @Path("id") String contentId, @QueryMap Map<String, String> params);

    /**
     * Fetches a single tone by id into RingBackToneDTO, the type that ListItem filters and pages
     * through.
     */
    @GET("{base}/content/{id}")
    Call<RingBackToneDTO> getContentRequest(@Path(value = "base", encoded = true) String base, @Path("id") String toneId, @QueryMap HashMap<String, String> params);

    /**
     * The body is a JSON array, so the result is a List of banners rather than a wrapper object.
     */
    @GET("{base}/banner/{id}")
    Call<List<com.vallevel.rbtsdkui.http.api_action.dtos.BannerDTO>> getBanners(@Path(value = "base", encoded = true) String base, @Path("id") String chartId, @QueryMap Map<String, String> params);

    @GET("{base}/search")
    Call<com.vallevel.rbtsdkui.http.api_action.dtos.search.CategorySearchResultDTO> search(@Path(value = "base", encoded = true) String base, @QueryMap Map<String, String> params);

    @GET("{base}/search/chart")
    Call<ChartItemDTO> searchChart(@Path(value = "base", encoded = true) String base, @QueryMap Map<String, String> params);

    @GET("{base}/search-tags")
    Call<TagResponseDTO> getSearchTags(@Path(value = "base", encoded = true) String base, @QueryMap HashMap<String, String> params);

    @GET("{base}/tnc")
    Call<TnCDTO> getTnCRequest(@Path(value = "base", encoded = true) String base);

    @GET("{base}/faq/{language}")
    Call<FAQDTO> getFAQRequest(@Path(value = "base", encoded = true) String base, @Path("language") String languageCode);

    @GET("{base}/pricing/udp")
    Call<ListOfAvailabilityDTO> getPricingUdpDetailPlaylist(@Path(value = "base", encoded = true) String base, @QueryMap HashMap<String, String> params);

    /**
     * Uses POST so that the batch of requests travels in the body; the answer is one
     * ListOfResponseBatchItemsDTO for the whole batch.
     */
    @POST("{base}/batch")
    Call<ListOfResponseBatchItemsDTO> getResponseOfBatchRequest(@Path(value = "base", encoded = true) String base, @QueryMap HashMap<String, String> params, @Body ListOfRequestBatchItemsDTO body);

    // Store: the user, the subscription and the purchases

    @POST("{base}/auth/token")
    Call<AuthenticationToken> getAuthenticationToken(@Path(value = "base", encoded = true) String base, @QueryMap Map<String, String> params);

    @POST("{base}/auth/token")
    Call<AuthenticationToken> getAuthenticationToken(@Path(value = "base", encoded = true) String base, @QueryMap Map<String, String> params, @Body CryptoPayloadDto payload);

    @GET("{base}/user-info")
    Call<UserInfoDTO> getUserInfo(@Path(value = "base", encoded = true) String base, @QueryMap HashMap<String, String> params);

    /**
     * Returns a JSON array of subscriptions, unlike createUserSubscription and unsubscribe, which
     * each return one.
     */
    @GET("{base}/subscription")
    Call<List<UserSubscriptionDTO>> getUserSubscription(@Path(value = "base", encoded = true) String base, @QueryMap HashMap<String, String> params);

    /**
     * Creates a subscription from a ComboApiSubscriptionDto, the same type that DrasaTraRequestDTO
     * nests as its subscription part.
     */
    @POST("{base}/subscription")
    Call<UserSubscriptionDTO> createUserSubscription(@Path(value = "base", encoded = true) String base, @QueryMap Map<String, String> params, @Body ComboApiSubscriptionDto body);

    /**
     * Sends a PUT on the subscription's id with a flat string map as the body. The map's keys
     * become the field names of one JSON object.
     */
    @PUT("{base}/subscription/{id}")
    Call<UserSubscriptionDTO> unsubscribe(@Path(value = "base", encoded = true) String base, @Path("id") String subscriptionId, @QueryMap HashMap<String, String> params, @Body HashMap<String, String> body);

    @GET("{base}/subscription/plans")
    Call<ListOfSubscriptionsDTO> getListOfSubscriptions(@Path(value = "base", encoded = true) String base, @QueryMap HashMap<String, String> params);

    /**
     * The body is typed Object, so the converter serializes whatever runtime object the caller
     * passes.
     */
    @POST("{base}/app-utility")
    Call<AppUtilityDTO> appUtilityRequest(@Path(value = "base", encoded = true) String base, @QueryMap HashMap<String, String> params, @Body Object body);

    /**
     * Posts the whole DrasaTraRequestDTO, whose unset parts Gson leaves out, and reads the answer
     * into a DrasaTraResponseDTO.
     */
    @POST("{base}/purchase-combo")
    Call<DrasaTraResponseDTO> drasaTra(@Path(value = "base", encoded = true) String base, @QueryMap HashMap<String, String> params, @Body DrasaTraRequestDTO body);

    @GET("{base}/purchase")
    Call<PurchasedAssetList> getListOfPurchasedRBTs(@Path(value = "base", encoded = true) String base, @QueryMap HashMap<String, String> params);

    /**
     * Call<Void> discards any response body, so success shows only in the HTTP status through
     * Response.isSuccessful().
     */
    @DELETE("{base}/purchase/{id}")
    Call<Void> deleteSongFromPurchasedRBTList(@Path(value = "base", encoded = true) String base, @Path("id") String id, @QueryMap Map<String, String> params);

    @GET("{base}/playrule")
    Call<ListOfPlayRulesDTO> getPlayrules(@Path(value = "base", encoded = true) String base, @QueryMap HashMap<String, String> params);

    /**
     * Posts a play rule on its own and reads the same DrasaTraResponseDTO shape as purchase-combo.
     * Any part of that response the server leaves out is simply null.
     */
    @POST("{base}/playrule")
    Call<DrasaTraResponseDTO> setPurchaseRbt(@Path(value = "base", encoded = true) String base, @QueryMap HashMap<String, String> params, @Body ComboApiPlayRuleDto body);

    /**
     * Deletes by rule id; like the other DELETE calls here, it sends no body and returns
     * Call<Void>.
     */
    @DELETE("{base}/playrule/{id}")
    Call<Void> deletePlayRule(@Path(value = "base", encoded = true) String base, @Path("id") String ruleId, @QueryMap Map<String, String> params);

    /**
     * The name tune request is a flat string map, written as one JSON object.
     */
    @POST("{base}/nametune")
    Call<Void> createNameTune(@Path(value = "base", encoded = true) String base, @QueryMap Map<String, String> params, @Body Map<String, String> body);

    @POST("{base}/feedback")
    Call<Void> sendFeedbackRequest(@Path(value = "base", encoded = true) String base, @QueryMap Map<String, String> params, @Body FeedBackRequestParameters body);

    /**
     * The history is selected by query parameters alone, with no id in the path.
     */
    @GET("{base}/history")
    Call<UserHistoryResultsDTO> getUserHistory(@Path(value = "base", encoded = true) String base, @QueryMap HashMap<String, String> params);

    /** The consent gateway's return URL, called as it is. */
    @GET
    Call<RUrlResponseDto> getRurlResponse(@Url String url);

    // Store: the user's own shuffles

    @GET("{base}/udp")
    Call<ListOfUserDefinedPlaylistDTO> getAllUserPlaylist(@Path(value = "base", encoded = true) String base, @QueryMap HashMap<String, String> params);

    @POST("{base}/udp")
    Call<UserDefinedPlaylistDTO> createUserDefinedPlaylist(@Path(value = "base", encoded = true) String base, @QueryMap HashMap<String, String> params, @Body CreateUserDefinedPlaylistQueryParams body);

    /**
     * Uses the same body type as the create call above. The create call posts to /udp, while this
     * one puts to /udp/{id} for an existing playlist.
     */
    @PUT("{base}/udp/{id}")
    Call<UserDefinedPlaylistDTO> updateUserDefinedPlaylist(@Path(value = "base", encoded = true) String base, @Path("id") String playlistId, @QueryMap HashMap<String, String> params, @Body CreateUserDefinedPlaylistQueryParams body);

    @GET("{base}/udp/{id}")
    Call<UdpDetailDTO> getUdpDetailPlaylist(@Path(value = "base", encoded = true) String base, @Path("id") String playlistId, @QueryMap Map<String, String> params);

    /**
     * Declares a String result, so the response body is read through whatever converter handles
     * String.
     */
    @POST("{base}/udp/{id}/content")
    Call<String> addContentToUserDefinedPlaylist(@Path(value = "base", encoded = true) String base, @Path("id") String playlistId, @QueryMap HashMap<String, String> params, @Body AddContentToUDPQueryParameters body);

    /**
     * Takes two path ids, the playlist and the content within it, and escapes each separately.
     */
    @DELETE("{base}/udp/{id}/content/{contentId}")
    Call<Void> deleteContentToUserDefinedPlaylist(@Path(value = "base", encoded = true) String base, @Path("id") String playlistId, @Path("contentId") String contentId, @QueryMap Map<String, String> params);

    /**
     * Has no id in the path: it targets /uds itself, with the new state in UpdateUDSUserStateDTO.
     */
    @PUT("{base}/uds")
    Call<UpdateUserDefinedShuffleResponseDTO> setUserDefinedShuffleStateForUser(@Path(value = "base", encoded = true) String base, @QueryMap Map<String, String> params, @Body UpdateUDSUserStateDTO body);

    // Notification server

    @POST("{base}/launch-event")
    Call<NotifyLaunchEventResponseDTO> notifyLaunchEvent(@Path(value = "base", encoded = true) String base, @Body NotifyLaunchEventRequestDTO body);

    /**
     * Unlike the store calls, the two notification posts take no query map, so everything they
     * send is in the body. player-sync answers with a JSON array.
     */
    @POST("{base}/player-sync")
    Call<List<ServerSyncResponseDto>> syncPlayerIdDataWithServer(@Path(value = "base", encoded = true) String base, @Body ServerSyncRequestDto body);
}
