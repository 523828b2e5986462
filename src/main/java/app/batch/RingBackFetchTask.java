/*
 * Refreshes a list of ringback tones from the catalog in one batch call and returns them to a
 * callback with their play rules and assets put back. While building one GET item per tone,
 * createBatchRequest also records each tone's play rule and asset in two parallel lists. When the
 * reply arrives, sendRequest parses each "200" item and uses its position to look those up again.
 * Regular tones come back as RingBackToneDTOs and station tones as ChartItemDTOs, both inside one
 * ListOfSongsResponseDTO. The constructor builds the call at once, so a caller only needs to call
 * execute.
 */
package app.batch;

import android.net.Uri;

import com.google.gson.Gson;
import com.vallevel.rbtsdkui.http.Configuration;
import com.vallevel.rbtsdkui.http.api_action.dtos.AssetDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfSongsResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.PlayRuleDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.api_action.storeapis.batchrequest.BatchItemResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.storeapis.batchrequest.BatchRequestItemDTO;
import com.vallevel.rbtsdkui.http.api_action.storeapis.batchrequest.ListOfRequestBatchItemsDTO;
import com.vallevel.rbtsdkui.http.api_action.storeapis.batchrequest.ListOfResponseBatchItemsDTO;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import callback.ResponseCallback;
import logging.Logger2;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RingBackFetchTask extends BatchTask {

    public static final Logger2 logger = new Logger2(RingBackFetchTask.class.getSimpleName());

    /**
     * The input tones; their order sets the item ids and the positions used to read playRules and
     * assets.
     */
    public List<RingBackToneDTO> ringBackTones;
    /**
     * Parallel to the batch items: entry i belongs to the tone sent as item i+1.
     */
    public List<PlayRuleDTO> playRules;
    public List<AssetDTO> assets;

    public ResponseCallback<ListOfSongsResponseDTO> callback;


    public RingBackFetchTask(List<RingBackToneDTO> ringBackTones, ResponseCallback<ListOfSongsResponseDTO> callback) {
        this.ringBackTones = ringBackTones;
        this.callback = callback;

        // Both lists are created before sendBatch because createBatchRequest appends to them.
        playRules = new ArrayList<>();
        assets = new ArrayList<>();
        sendBatch();
    }

    @Override
    public ListOfRequestBatchItemsDTO createBatchRequest() {
        ListOfRequestBatchItemsDTO listOfRequestBatchItemsDTO = new ListOfRequestBatchItemsDTO();
        if (ringBackTones != null) {
            int index = 0;
            for (RingBackToneDTO ringBackTone : ringBackTones) {
                index++;
                String url = null;

                // The path is catalog server/version/response type/store id/content, then the
                // station mode value when the tone's type is "rbtstation" in any case (otherwise
                // the ringback mode value), then the tone id. The mode parameter is repeated four
                // times: album, track, bundle and playlist.
                url = Uri.parse(Configuration.getServerNameCatalog() + "/" +
                        Configuration.getVersion() + "/" + Configuration.getResponse_type() + "/"
                        + Configuration.getStore_id()).buildUpon()
                        .appendPath("content")
                        .appendPath(ringBackTone.getType().equalsIgnoreCase("rbtstation") ? APIRequestParameters.EMode.RINGBACK_STATION.value() : APIRequestParameters.EMode.RINGBACK.value())
                        .appendPath(ringBackTone.getId())
                        .appendQueryParameter("mode", APIRequestParameters.EMode.ALBUM.toString())
                        .appendQueryParameter("mode", APIRequestParameters.EMode.TRACK.toString())
                        .appendQueryParameter("mode", APIRequestParameters.EMode.BUNDLE.toString())
                        .appendQueryParameter("mode", APIRequestParameters.EMode.PLAYLIST.toString())
                        .build().toString();
                BatchRequestItemDTO item = new BatchRequestItemDTO();
                item.id = String.valueOf(index);
                item.url = url;
                item.method = "GET";

                listOfRequestBatchItemsDTO.batch_items.add(item);

                // Kept in step with the item just added, so the reply at the same position can
                // take them back.
                playRules.add(ringBackTone.getPlayRuleDTO());
                assets.add(ringBackTone.getAssetDTO());
            }
        }
        return listOfRequestBatchItemsDTO;
    }

    @Override
    public void cancelRequest() {
        // Exceptions from cancel are printed, not passed on.
        if (call != null) {
            try {
                call.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void sendRequest() {

        call.enqueue(new Callback<ListOfResponseBatchItemsDTO>() {
            @Override
            public void onResponse(Call<ListOfResponseBatchItemsDTO> call, Response<ListOfResponseBatchItemsDTO> response) {
                if (response.isSuccessful()) {
                    // Without a callback the successful reply is ignored.
                    ResponseCallback callback = RingBackFetchTask.this.callback;
                    if (callback != null) {
                        ListOfResponseBatchItemsDTO listOfResponseBatchItemsDTO = response.body();
                        Gson gson = new Gson();
                        ListOfSongsResponseDTO responseDTO = new ListOfSongsResponseDTO();
                        ArrayList<RingBackToneDTO> ringBackToneDTOS = new ArrayList<>();
                        List<ChartItemDTO> chartItemDTOS = new ArrayList<>();
                        // Position i in the reply is taken to match position i in the request; for
                        // tones [A, B], reply item 1 receives B's play rule and asset.
                        for (int i = 0; i < listOfResponseBatchItemsDTO.getBatch_items().size(); i++) {
                            try {
                                BatchItemResponseDTO batchItemResponseDTO = listOfResponseBatchItemsDTO.getBatch_items().get(i);
                                // Only items with code "200" are used; any exception while parsing
                                // or attaching skips that item without reporting it.
                                if (batchItemResponseDTO.code.equals("200")) {
                                    RingBackToneDTO ringBackToneDTO = gson.fromJson(
                                            batchItemResponseDTO.body,
                                            RingBackToneDTO.class
                                    );
                                    // Types other than the station mode value keep the full tone
                                    // with its play rule and asset. A station is parsed again as a
                                    // ChartItemDTO and gets only the play rule.
                                    if(!ringBackToneDTO.getType().equalsIgnoreCase(APIRequestParameters.EMode.RINGBACK_STATION.value())) {
                                        ringBackToneDTO.setPlayRuleDTO(playRules.get(i));
                                        ringBackToneDTO.setAssetDTO(assets.get(i));
                                        ringBackToneDTOS.add(ringBackToneDTO);
                                    }
                                    else
                                    {
                                        ChartItemDTO chartItemDTO =  gson.fromJson(
                                                batchItemResponseDTO.body,
                                                ChartItemDTO.class
                                        );

                                        chartItemDTO.setPlayRuleDTO(playRules.get(i));
                                        chartItemDTOS.add(chartItemDTO);
                                    }

                                }
                            } catch (Exception e) {
                            }
                        }
                        // The total counts all reply items, skipped ones included, so it can
                        // exceed the combined size of both lists.
                        responseDTO.setTotalItemCount(listOfResponseBatchItemsDTO.getBatch_items().size());
                        responseDTO.setRingBackToneDTOS(ringBackToneDTOS);
                        responseDTO.setChartItemDTO(chartItemDTOS);
                        callback.success(responseDTO);
                    }
                } else {
                    if (RingBackFetchTask.this.callback == null) {
                        return;
                    }
                    String responseString;
                    try {
                        // An error body that cannot be read becomes a general error built from the
                        // IOException.
                        responseString = response.errorBody().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                        RingBackFetchTask.this.callback.failure(buildGeneralError(e));
                        return;
                    }
                    try {
                        // An error body that does not parse as an ErrorResponse falls back to a
                        // general error.
                        ErrorResponse errorResponse = new Gson().fromJson(responseString, new RingBackErrorResponseType().getType());
                        RingBackFetchTask.this.callback.failure(errorResponse);
                    } catch (Exception e) {
                        RingBackFetchTask.this.callback.failure(buildGeneralError(e));
                    }
                }
            }

            @Override
            public void onFailure(Call<ListOfResponseBatchItemsDTO> call, Throwable t) {
                t.getMessage();
                if (RingBackFetchTask.this.callback != null) {
                    // Transport failures reach the callback through buildError.
                    RingBackFetchTask.this.callback.failure(buildError(t));
                }
            }
        });
    }

}
