/*
 * Fetches one page of the user's purchased assets and builds a purchased-songs result from it.
 * Ringbacks and stations are resolved in one batch through RingBackFetchTask, and their data is
 * copied onto this fetcher's own result. Shuffle lists are then resolved per item through
 * UdpDetailFetcher and ChartItemCollector. The constructor takes paging and status values from a
 * SongMeta and builds the call, and execute sends it. On an expired token, handleErrorResponse
 * refreshes the token, rebuilds the call and resends. The finished result is stored on the
 * fetcher, cached via RbtUtils.setPurchasedSongs and handed to the callback, while most failure
 * paths in execute clear that cache.
 */
package apirequest;

import app.auth.ApiFacade;
import app.batch.RingBackFetchTask;
import app.rbt.RbtUtils;
import com.google.gson.Gson;
import com.vallevel.rbtsdkui.http.Configuration;
import com.vallevel.rbtsdkui.http.api_action.dtos.AssetDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfPurchasedSongsResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfSongsResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.PurchasedAssetList;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ApiKey;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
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

public class PurchasedSongsFetcher extends BaseApiRequest {

    public final static Logger2 log = new Logger2(PurchasedSongsFetcher.class.getSimpleName());
    public ResponseCallback<ListOfPurchasedSongsResponseDTO> callback;
    public Call<PurchasedAssetList> call;
    /**
     * Counts sends; handleErrorResponse allows a refresh only while it is below 3, so the third
     * expired-token error is reported.
     */
    public int retryCount = 0;
    public String max;
    public String status;
    public String offset;
    /**
     * Owned by this fetcher: the batch data is copied into it, so shuffle chart items are appended
     * to the same object that is later delivered.
     */
    public ListOfPurchasedSongsResponseDTO result;

    public PurchasedSongsFetcher(
            SongMeta meta,ResponseCallback<ListOfPurchasedSongsResponseDTO> responseCallback){
        callback = responseCallback;
        result = new ListOfPurchasedSongsResponseDTO();
        // SongMeta maps label to max, key to status and detail to offset. They are read once here
        // and reused by every rebuilt call.
        max = meta.label;
        status = meta.key;
        offset = meta.detail;
        createCall();
    }

    /**
     * Parses the error JSON and reports it, unless the code is an expired token and fewer than
     * three sends were made; then it refreshes the token and resends. A null or unparsable body
     * ends in the catch as a general error.
     */
    public void handleErrorResponse(String stringfiedError) {
        try{
            final ErrorResponse errorResponse = new Gson().fromJson(
                    stringfiedError,
                    new PurchasedSongsErrorType().getType());
            errorResponse.setApiKey(ApiKey.GET_PLAYRULE_API);
            if (errorResponse.getCode() == ErrorCode.authentication_token_expired) {
                ResponseCallback<String> respCallback = new ResponseCallback<String>() {
                    @Override
                    public void onError(ErrorResponse response) {
                        // A failed refresh reports the original expired-token error.
                        if (callback != null)callback.onError(errorResponse);
                    }

                    @Override
                    public void success(String value) {
                        // Rebuilding picks up the new token, since createCall reads it again, and
                        // a Retrofit call cannot be enqueued twice.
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
     * Builds the call from the store id, the current user token and the paging values.
     */
    public void createCall(){
        IHttpBaseAPIService IHttpBaseAPIService = createService();
        String url = getBaseUrl();
        String user_token = RbtUtils.getUserAuthToken();
        HashMap<String, String> obj = new HashMap<>();
        obj.put("store_id",Configuration.getStore_id());
        obj.put("cred.token",user_token);
        // Status is optional and left out when null; max and offset are always added, even if
        // null.
        if (status != null) {
            obj.put("status", status);
        }
        obj.put("max",max);
        obj.put("offset",offset);
        call = IHttpBaseAPIService.getListOfPurchasedRBTs(url,obj);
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
        call.enqueue(new Callback<PurchasedAssetList>() {
                  @Override
                  public void onResponse(Call<PurchasedAssetList> call, Response<PurchasedAssetList> response) {
                      if (response.isSuccessful()) {
                          final List<RingBackToneDTO> songs = new ArrayList<>();
                          final List<RingBackToneDTO> shuffles = new ArrayList<>();
                          final List<AssetDTO> heheitems = response.body().getAssets();
                          final List<ListOfPurchasedSongsResponseDTO> list = new ArrayList<>();
                          // Sort each purchased asset into songs or shuffle lists
                          for (AssetDTO dto : heheitems) {
                              RingBackToneDTO song = new RingBackToneDTO();
                              song.setId(dto.getId());
                              song.setAssetDTO(dto);
                              song.setType(dto.getType());
                              // The subtype is copied only when the asset has one.
                              if (dto.subType != null) {
                                  song.setSubType(dto.subType.getType());
                              }
                              // Stations and unrecognized types both join the batch list; only
                              // shuffle lists are held back for detail fetches.
                              if (dto.getType().equalsIgnoreCase(APIRequestParameters.EMode.RBTSTATION.value())){
                                  song.setType(APIRequestParameters.EMode.RBTSTATION.value());
                                  songs.add(song);
                              } else if (dto.getType().equalsIgnoreCase(APIRequestParameters.EMode.SHUFFLE_LIST.value())) {
                                  song.setType(APIRequestParameters.EMode.SHUFFLE_LIST.value());
                                  shuffles.add(song);
                              }else{
                                  song.setType(APIRequestParameters.EMode.RINGBACK.value());
                                  songs.add(song);
                              }
                          }
                          // Shuffle details wait for the batch so they can append to its chart
                          // list.
                          if (songs.size() > 0){
                              new RingBackFetchTask(
                                      songs,
                                      new ResponseCallback<ListOfSongsResponseDTO>() {
                                          @Override
                                          public void onError(ErrorResponse errorResponse) {
                                              RbtUtils.setPurchasedSongs(null);
                                              callback.onError(errorResponse);
                                          }

                                          @Override
                                          public void success(ListOfSongsResponseDTO value) {
                                              if (value != null){
                                                  // Copies the batch data onto this fetcher's result
                                                  // instead of delivering the batch object, so
                                                  // deliverResult hands out the fetcher's own DTO.
                                                  result.setTotalItemCount(value.getTotalItemCount());
                                                  result.setRingBackToneDTOS(value.getRingBackToneDTOS());
                                                  result.setChartItemDTO(value.getChartItemDTO());
                                                  if (shuffles.size() > 0) {
                                                      fetchChartItems(PurchasedSongsFetcher.this, shuffles, result);
                                                  }else{
                                                      deliverResult(PurchasedSongsFetcher.this, result);
                                                  }
                                              }else{
                                                  RbtUtils.setPurchasedSongs(null);
                                                  try {
                                                      handleErrorResponse(response.errorBody().string());
                                                  } catch (IOException e) {
                                                      e.printStackTrace();
                                                  }
                                              }
                                          }
                                      }).sendRequest();

                          }else if (shuffles.size() > 0) {
                              // With only shuffle lists, fetchChartItems creates a fresh result,
                              // which deliverResult later stores on the fetcher.
                              fetchChartItems(PurchasedSongsFetcher.this, shuffles, null);
                          }else{
                              // With no assets of either kind, handleErrorResponse gets null and
                              // Gson returns null. Setting the key then throws, so the callback
                              // receives a general error instead of a success, and the cache is
                              // not cleared on this path.
                              handleErrorResponse(null);
                          }
                      } else {
                          RbtUtils.setPurchasedSongs(null);
                          try {
                              handleErrorResponse(response.errorBody().string());
                          } catch (IOException e) {
                              e.printStackTrace();
                              callback.onError(buildGeneralError(e));
                          }
                      }
                  }

                  @Override
                  public void onFailure(Call<PurchasedAssetList> call, Throwable t) {
                      RbtUtils.setPurchasedSongs(null);
                      // Transport failures feed the exception message to the JSON parser. Unless
                      // it is a JSON error object, a general error results.
                      handleErrorResponse(t.getMessage());
                  }
              });
    }

    /**
     * Starts a UdpDetailFetcher for every shuffle item at once, each with its own
     * ChartItemCollector sharing one counter and one response. The order in which details
     * complete, not list order, decides the order of chart items.
     */
    public static void fetchChartItems(PurchasedSongsFetcher fetcher, List<RingBackToneDTO> chartItems, ListOfPurchasedSongsResponseDTO songsResponse){
        final int[] counter = {0};
        if (songsResponse == null) {
            songsResponse = new ListOfPurchasedSongsResponseDTO();
        }
        // Collectors append to this list, so it must exist first; an existing list from the batch
        // is kept and extended.
        if (songsResponse.getChartItemDTO() == null) {
            songsResponse.setChartItemDTO(new ArrayList<>());
        }
        for (RingBackToneDTO item : chartItems) {
            new UdpDetailFetcher(
                    item.getId(),
                    new ChartItemCollector(fetcher, counter, item, songsResponse, chartItems)
            ).execute();
        }
    }

    /**
     * Called from the batch path and from ChartItemCollector: stores the result on the fetcher,
     * caches it and notifies the callback if one is set.
     */
    public static void deliverResult(PurchasedSongsFetcher fetcher, ListOfPurchasedSongsResponseDTO result) {
        fetcher.result = result;
        RbtUtils.setPurchasedSongs(result);
        if (fetcher.callback != null) fetcher.callback.success(fetcher.result);
    }
}
