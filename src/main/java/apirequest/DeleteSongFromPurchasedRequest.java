/*
 * Deletes a purchased song or chart item from the user's purchased list on the server and mirrors
 * the removal in the RbtUtils purchase cache. The call is built in the constructor, so execute may
 * follow directly; each execute increments retryCount. On success the matching entry is removed
 * from the cached ringback or chart list and from RbtUtils.purchasedSongIds. The whole cached
 * response is cleared when nothing remains. Error bodies go to handleErrorResponse, which
 * refreshes the token and resends on expiry while retryCount is under 3.
 */
package apirequest;

import com.google.gson.Gson;
import com.vallevel.rbtsdkui.http.Configuration;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ApiKey;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.retrofit_io.IHttpBaseAPIService;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.auth.ApiFacade;
import app.rbt.RbtUtils;
import callback.ResponseCallback;
import logging.Logger2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeleteSongFromPurchasedRequest extends BaseApiRequest {
    public static final Logger2 log = new Logger2(DeleteSongFromPurchasedRequest.class.getSimpleName());
    public ResponseCallback<String> callback;
    public String songId;
    public String itemType;
    /**
     * Attempts made; with the limit of 3, an expired token is retried at most twice.
     */
    public int retryCount = 0;
    public Call<Void> call;

    public DeleteSongFromPurchasedRequest(String songId,String itemType, ResponseCallback<String> callback) {
        this.songId = songId;
        this.itemType = itemType;
        this.callback = callback;
        sendDeleteRequest();
    }

    /**
     * Unparseable error JSON, or a null parse result failing on setApiKey, becomes a general error
     * through the catch.
     */
    public void handleErrorResponse(String responseString) {
        try {
            Gson gson = new Gson();
            Type errorType = new DeleteSongErrorType().getType();
            ErrorResponse error = gson.fromJson(responseString, errorType);
            error.setApiKey(ApiKey.DELETE_SONG_API);
            if (error.getCode() == ErrorCode.authentication_token_expired) {
                // Refresh the token, then rebuild and resend the request
                ResponseCallback<String> errorCallBack = new ResponseCallback<String>() {
                    @Override
                    public void success(String response) {
                        // A fresh call is built because a Retrofit call runs once; this also
                        // re-reads the auth token.
                        sendDeleteRequest();
                        execute();
                    }

                    @Override
                    public void onError(ErrorResponse errorResponse) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }
                };
                if (this.retryCount < 3) {
                    ApiFacade.requestToken(errorCallBack);
                } else {
                    callback.onError(error);
                }
            } else {
                callback.onError(error);
            }
        } catch (Exception e) {
            callback.onError(buildGeneralError(e));
        }
    }

    /**
     * The song id is sent apart from the headers; itemType goes in a header alongside the token
     * and store id.
     */
    public void sendDeleteRequest() {
        IHttpBaseAPIService apiService = createService();
        String baseUrl = getBaseUrl();
        String ruleId = this.songId;
        Map<String, String> headerParams = new HashMap<>();
        headerParams.put("cred.token", RbtUtils.getUserAuthToken());
        headerParams.put("store_id", Configuration.getStore_id());
        headerParams.put("itemType", this.itemType);
        call = apiService.deleteSongFromPurchasedRBTList(baseUrl, ruleId, headerParams);
    }

    @Override
    public void cancel() {
        if (call != null) {
            try {
                call.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void execute() {
        retryCount++;
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    // Cache pruning happens only when a callback is present.
                    if (callback != null) {
                        // length totals the entries in both cached lists minus the one removed.
                        // For example, one ringback and no chart items, with that ringback
                        // deleted, gives 0 and clears the cache, while two ringbacks and one chart
                        // item give 2 and keep it.
                        int length = 0;
                        String rbtId = songId;
                        // Drop the deleted song from the cached purchase list
                        if(RbtUtils.listOfPurchasedSongsResponse != null) {
                            if (RbtUtils.listOfPurchasedSongsResponse.getRingBackToneDTOS() != null && RbtUtils.listOfPurchasedSongsResponse.getRingBackToneDTOS().size() > 0) {
                                length += RbtUtils.listOfPurchasedSongsResponse.getRingBackToneDTOS().size();
                                List<RingBackToneDTO> ringBackToneDTOS = RbtUtils.listOfPurchasedSongsResponse.getRingBackToneDTOS();
                                for (RingBackToneDTO ringBackToneDTO : ringBackToneDTOS) {
                                    try {
                                        // Only the first match is removed, and the loop breaks
                                        // right after, since removing during a for-each would
                                        // otherwise throw ConcurrentModificationException on the
                                        // next step; an entry with a null id is skipped through
                                        // the catch.
                                        if (ringBackToneDTO.getId().equals(rbtId)) {
                                            RbtUtils.listOfPurchasedSongsResponse.getRingBackToneDTOS().remove(ringBackToneDTO);
                                            RbtUtils.purchasedSongIds.remove(ringBackToneDTO.getId());
                                            length--;
                                            break;

                                        }
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            if (RbtUtils.listOfPurchasedSongsResponse.getChartItemDTO() != null && RbtUtils.listOfPurchasedSongsResponse.getChartItemDTO().size() > 0) {
                                length += RbtUtils.listOfPurchasedSongsResponse.getChartItemDTO().size();
                                List<ChartItemDTO> chartItemDTOS = RbtUtils.listOfPurchasedSongsResponse.getChartItemDTO();
                                for (ChartItemDTO chartItemDTO : chartItemDTOS) {
                                    try {
                                        // Chart ids are compared as strings, so a numeric id 42
                                        // matches songId "42".
                                        if (String.valueOf(chartItemDTO.getId()).equals(rbtId)) {
                                            RbtUtils.listOfPurchasedSongsResponse.getChartItemDTO().remove(chartItemDTO);
                                            RbtUtils.purchasedSongIds.remove(String.valueOf(chartItemDTO.getId()));
                                            length--;
                                            break;
                                        }
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            // When both lists end up empty, the cache is set to null rather than
                            // kept as an empty response.
                            if (length == 0)
                                RbtUtils.listOfPurchasedSongsResponse = null;
                        }
                        callback.success("success");
                    }
                } else {
                    // A failed reply without an error body returns with no callback.
                    if(response.errorBody() == null)
                        return;
                    try {
                        handleErrorResponse(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                        callback.onError(buildGeneralError(e));
                    }
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                t.getMessage();
                // Transport failures map through buildError and are not retried.
                if (callback != null) {
                    callback.onError(buildError(t));
                }
            }
        });
    }
}
