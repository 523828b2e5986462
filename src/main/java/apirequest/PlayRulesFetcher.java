/*
 * Fetches the user's play rules and turns them into one songs result. Each rule's asset becomes a
 * tone entry: stations and plain ringbacks are resolved in one batch through RingBackFetchTask,
 * and shuffle lists are then resolved per item through UdpDetailFetcher. The constructor builds
 * the Retrofit call and execute sends it. On an expired token, handleErrorResponse refreshes the
 * token, rebuilds the call and sends again. The final result is stored on the fetcher, cached
 * through RbtUtils.setSongs and passed to the callback, while the failure paths in execute clear
 * the cached songs to null.
 */
package apirequest;

import app.auth.ApiFacade;
import app.batch.RingBackFetchTask;
import app.rbt.RbtUtils;
import com.google.gson.Gson;
import com.vallevel.rbtsdkui.http.Configuration;
import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfPlayRulesDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfSongsResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.PlayRuleDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ApiKey;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.CallingParty;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.ComboApiAssetDto;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import com.vallevel.rbtsdkui.http.retrofit_io.IHttpBaseAPIService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import callback.ResponseCallback;
import logging.Logger2;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlayRulesFetcher extends BaseApiRequest {

    public final static Logger2 log = new Logger2(PlayRulesFetcher.class.getSimpleName());
    public ResponseCallback<ListOfSongsResponseDTO> callback;
    public Call<ListOfPlayRulesDTO> call;
    /**
     * Incremented on every execute before sending, and a token refresh is allowed only while it is
     * below 3. The counts 1 and 2 allow a refresh and 3 reports the error, so at most three sends
     * happen.
     */
    public int retryCount = 0;
    /**
     * Starts as an empty DTO and is replaced by deliverResult with the delivered object.
     */
    public ListOfSongsResponseDTO result;
    /**
     * Rebuilt on every successful response with each play rule's calling party, in rule order.
     */
    public List<CallingParty> callingParties;

    public PlayRulesFetcher(ResponseCallback<ListOfSongsResponseDTO> responseCallback){
        callback = responseCallback;
        result = new ListOfSongsResponseDTO();
        // The call must exist before execute, which enqueues it without checking.
        createCall();
    }

    /**
     * Parses an error body into ErrorResponse and decides between reporting it and a token refresh
     * with a resend. A null body makes Gson return null, so setApiKey throws; that, or a body that
     * fails to parse, is reported as a general error by the catch.
     */
    public void handleErrorResponse(String stringfiedError) {
        try{
            final ErrorResponse errorResponse = new Gson().fromJson(
                    stringfiedError,
                    new PlayRulesErrorType().getType());
            errorResponse.setApiKey(ApiKey.GET_PLAYRULE_API);
            // Only the expired-token code leads to a refresh; any other code goes straight to the
            // callback.
            if (errorResponse.getCode() == ErrorCode.authentication_token_expired) {
                ResponseCallback<String> respCallback = new ResponseCallback<String>() {
                    @Override
                    public void onError(ErrorResponse response) {
                        // If the token refresh fails, the original expired-token error is
                        // reported, not the refresh error.
                        if (callback != null)callback.onError(errorResponse);
                    }

                    @Override
                    public void success(String value) {
                        // The call is rebuilt because a Retrofit call can be enqueued only once
                        // and createCall reads the new token. Sending it again counts as another
                        // attempt.
                        createCall();
                        execute();
                    }
                };
                if (retryCount < 3)
                    ApiFacade.requestToken(respCallback);
                else if (callback != null)
                    callback.onError(errorResponse);
            }else{
                callback.onError(errorResponse);
            }
        }catch (Exception e){
            callback.onError(buildGeneralError(e));
        }
    }

    /**
     * Builds a fresh call from the current store id and user token; it must run again before each
     * resend.
     */
    public void createCall(){
        IHttpBaseAPIService IHttpBaseAPIService = createService();
        String url = getBaseUrl();
        String user_token = RbtUtils.getUserAuthToken();
        HashMap<String, String> obj = new HashMap<>();
        obj.put("store_id",Configuration.getStore_id());
        obj.put("cred.token",user_token);
        call = IHttpBaseAPIService.getPlayrules(url,obj);
    }

    @Override
    public void cancel() {
        if (call != null) {
            try{
                call.cancel();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void execute() {
        retryCount++;
        call.enqueue(new Callback<ListOfPlayRulesDTO>() {
            @Override
            public void onResponse(Call<ListOfPlayRulesDTO> call, Response<ListOfPlayRulesDTO> response) {
                if (response.isSuccessful()) {
                    final List<RingBackToneDTO> artists = new ArrayList<>();
                    final List<RingBackToneDTO> shuffles = new ArrayList<>();
                    final List<PlayRuleDTO> items = response.body().getPlayrules();
                    callingParties = new ArrayList<>();
                    for (PlayRuleDTO playRule : items) {
                        ComboApiAssetDto dto = playRule.getAsset();
                        callingParties.add(playRule.getCallingparty());
                        RingBackToneDTO artist = new RingBackToneDTO();
                        artist.setId(dto.getId());
                        artist.setPlayRuleDTO(playRule);
                        artist.setSubType(playRule.getSubtype());
                        // Asset types are compared case-insensitively and normalized to the enum
                        // values. Stations and any unrecognized type both go to the batch list;
                        // only shuffle lists are held back.
                        if (dto.getType().equalsIgnoreCase(APIRequestParameters.EMode.RBTSTATION.value())){
                            artist.setType(APIRequestParameters.EMode.RBTSTATION.value());
                            artists.add(artist);
                        } else if (dto.getType().equalsIgnoreCase(APIRequestParameters.EMode.SHUFFLE_LIST.value())) {
                            artist.setType(APIRequestParameters.EMode.SHUFFLE_LIST.value());
                            shuffles.add(artist);
                        }else{
                            // Any type other than station or shuffle list is treated as a plain
                            // ringback.
                            artist.setType(APIRequestParameters.EMode.RINGBACK.value());
                            artists.add(artist);
                        }
                    }
                    // Shuffle details start only inside the batch success callback, so they can
                    // append to the batch result.
                    if (artists.size() > 0) {
                        new RingBackFetchTask(
                                artists,
                                new ResponseCallback<ListOfSongsResponseDTO>() {

                                    @Override
                                    public void onError(ErrorResponse errorResponse) {
                                        RbtUtils.setSongs(null);
                                        callback.onError(errorResponse);
                                    }

                                    @Override
                                    public void success(ListOfSongsResponseDTO value) {
                                        if (value != null){
                                            if (shuffles.size() > 0) {
                                                // Shuffle details are appended to the chart list of
                                                // the batch result.
                                                fetchChartItems(PlayRulesFetcher.this, shuffles, value);
                                            }else{
                                                deliverResult(PlayRulesFetcher.this, value);
                                            }
                                        }else{
                                            RbtUtils.setSongs(null);
                                            try {
                                                handleErrorResponse(response.errorBody().string());
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }).sendRequest();

                    }else if (shuffles.size() > 0) {
                        // With no tones, fetchChartItems creates a new result for the shuffle
                        // details.
                        fetchChartItems(PlayRulesFetcher.this, shuffles, null);
                    }else{
                        // With no rules at all, the callback gets null and the cached songs are
                        // left unchanged.
                        callback.success(null);
                    }
                } else {
                    RbtUtils.setSongs(null);
                    try {
                        handleErrorResponse(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                        callback.onError(buildGeneralError(e));
                    }
                }
            }

            @Override
            public void onFailure(Call<ListOfPlayRulesDTO> call, Throwable t) {
                RbtUtils.setSongs(null);
                // A transport failure feeds the exception message to the JSON error parser. Unless
                // the message is a JSON error object, this ends in a general error.
                handleErrorResponse(t.getMessage());
            }
        });

    }

    /**
     * Starts one UdpDetailFetcher per shuffle item, all at once. Each reports to a collector that
     * shares the same counter array and response object.
     */
    public static void fetchChartItems(PlayRulesFetcher fetcher, List<RingBackToneDTO> chartItems, ListOfSongsResponseDTO songsResponse){
        final int[] counter = {0};
        // A null response, which the no-tone path passes, is replaced by an empty one.
        if (songsResponse == null) {
            songsResponse = new ListOfSongsResponseDTO();
        }
        // The chart list must exist before any detail arrives; an existing list from the batch is
        // kept and extended.
        if (songsResponse.getChartItemDTO() == null) {
            songsResponse.setChartItemDTO(new ArrayList<>());
        }
        for (RingBackToneDTO item : chartItems) {
            new UdpDetailFetcher(
                    item.getId(),
                    new ChartItemsCollector(fetcher, counter, item, songsResponse, chartItems)
            ).execute();
        }
    }

    /**
     * Records the result on the fetcher, caches it through RbtUtils.setSongs, then notifies the
     * callback if one is set.
     */
    public static void deliverResult(PlayRulesFetcher fetcher, ListOfSongsResponseDTO result) {
        fetcher.result = result;
        RbtUtils.setSongs(result);
        if (fetcher.callback != null) fetcher.callback.success(fetcher.result);
    }
}
