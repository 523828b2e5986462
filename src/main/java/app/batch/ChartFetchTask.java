/*
 * Fetches several charts in one batch call and hands the parsed charts to a callback.
 * createBatchRequest turns each chart id into one GET item, using the paging, image and language
 * fields. sendBatch stores the built call, and sendRequest enqueues it and turns the reply into a
 * ListOfSongsResponseDTO or an ErrorResponse. The constructor builds nothing, so a caller sets
 * those fields, then calls sendBatch, then execute; sendRequest needs the call that sendBatch
 * stores.
 */
package app.batch;

import android.net.Uri;

import com.google.gson.Gson;
import com.vallevel.rbtsdkui.http.Configuration;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfSongsResponseDTO;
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

public class ChartFetchTask extends BatchTask {
    public static final Logger2 logger = new Logger2(ChartFetchTask.class.getSimpleName());

    public List<String> ids;
    public ResponseCallback<ListOfSongsResponseDTO> callback;

    /**
     * These fields are read only while sendBatch builds the items, so changing them afterwards
     * does not change a request that is already built.
     */
    public int imageWidth;
    public String userLanguage;
    public int maxItems;

    /**
     * Stores the ids and the callback only; no call is built here, so sendBatch must follow once
     * the fields are set.
     */
    public ChartFetchTask(List<String> ids, ResponseCallback<ListOfSongsResponseDTO> callback) {
        this.ids = ids;
        this.callback = callback;
    }

    @Override
    public void sendBatch() {
        super.sendBatch();
    }

    @Override
    public ListOfRequestBatchItemsDTO createBatchRequest() {
        ListOfRequestBatchItemsDTO listOfRequestBatchItemsDTO = new ListOfRequestBatchItemsDTO();
        // A null language is replaced, so the userLanguage parameter is sent with an empty value.
        if (userLanguage == null)
            userLanguage = "";
        // With null ids the batch has no items.
        if (ids != null) {
            int index = 0;
            for (String id : ids) {
                index++;
                // The path is catalog server/version/response type/store id, then the lowercased
                // chart mode and the id. For maxItems 10 and imageWidth 300 the query carries
                // mode, max=10, offset=0, imageWidth=300 and userLanguage; offset is always 0.
                String url = Uri.parse(Configuration.getServerNameCatalog() + "/" +
                        Configuration.getVersion() + "/" + Configuration.getResponse_type() + "/"
                        + Configuration.getStore_id()).buildUpon()
                        .appendPath(APIRequestParameters.EMode.CHART.toString().toLowerCase())
                        .appendPath(id)
                        .appendQueryParameter("mode", APIRequestParameters.EMode.CHART.toString().toLowerCase())
                        .appendQueryParameter("max", String.valueOf(maxItems))
                        .appendQueryParameter("offset", String.valueOf(0))
                        .appendQueryParameter("imageWidth", String.valueOf(imageWidth))
                        .appendQueryParameter("userLanguage", userLanguage)
                        .build().toString();

                BatchRequestItemDTO item = new BatchRequestItemDTO();
                // Item ids count from 1 in list order, so ids [a, b] become items "1" and "2".
                item.id = String.valueOf(index);
                item.url = url;
                item.method = "GET";

                listOfRequestBatchItemsDTO.batch_items.add(item);
            }
        }
        return listOfRequestBatchItemsDTO;
    }

    @Override
    public void cancelRequest() {
        // Does nothing before sendBatch has built a call; an exception from cancel is printed and
        // not passed on.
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
                    // With no callback the successful reply is not parsed at all.
                    ResponseCallback callback = ChartFetchTask.this.callback;
                    if (callback != null) {
                        ListOfResponseBatchItemsDTO listOfResponseBatchItemsDTO = response.body();
                        Gson gson = new Gson();
                        ListOfSongsResponseDTO responseDTO = new ListOfSongsResponseDTO();
                        List<ChartItemDTO> chartItemDTOS = new ArrayList<>();
                        ArrayList<ChartItemDTO> chartItemDTOArrayList = new ArrayList<>();
                        for (int i = 0; i < listOfResponseBatchItemsDTO.getBatch_items().size(); i++) {
                            try {
                                BatchItemResponseDTO batchItemResponseDTO = listOfResponseBatchItemsDTO.getBatch_items().get(i);
                                // Only items with code "200" are parsed; other codes and any parse
                                // exception drop the item silently, so the chart list can be
                                // shorter than ids.
                                if (batchItemResponseDTO.code.equals("200")) {
                                    chartItemDTOArrayList.add(gson.fromJson(
                                            batchItemResponseDTO.body,
                                            ChartItemDTO.class
                                    ));
                                }
                            } catch (Exception e) {
                            }
                        }
                        // The total counts every batch item, failed ones included: three items
                        // with one non-200 give a total of 3 but only two charts.
                        responseDTO.setTotalItemCount(listOfResponseBatchItemsDTO.getBatch_items().size());
                        responseDTO.setChartItemDTO(chartItemDTOArrayList);
                        callback.success(responseDTO);
                    }
                } else {
                    if (ChartFetchTask.this.callback == null)
                        return;
                    String responseString;
                    try {
                        // If the error body of a failed reply cannot be read, it is reported as a
                        // general error built from the IOException.
                        responseString = response.errorBody().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                        ChartFetchTask.this.callback.failure(buildGeneralError(e));
                        return;
                    }
                    try {
                        // An error body that does not parse as an ErrorResponse falls back to a
                        // general error.
                        ErrorResponse errorResponse = new Gson().fromJson(responseString, new ChartErrorResponseType().getType());
                        ChartFetchTask.this.callback.failure(errorResponse);
                    } catch (Exception e) {
                        ChartFetchTask.this.callback.failure(buildGeneralError(e));
                    }
                }
            }

            @Override
            public void onFailure(Call<ListOfResponseBatchItemsDTO> call, Throwable t) {
                t.getMessage();
                if (ChartFetchTask.this.callback != null) {
                    // Transport failures reach the callback through buildError.
                    ChartFetchTask.this.callback.failure(buildError(t));
                }
            }
        });
    }

}
