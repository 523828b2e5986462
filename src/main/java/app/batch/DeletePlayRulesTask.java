/*
 * Deletes a list of play rules in one batch call and removes each deleted rule from local state
 * through RbtUtils. It reports a "Success" or "Failure" string per item. The constructor builds
 * the call at once via sendBatch, so playRuleIds and callback are assigned first, because
 * createBatchRequest reads them; execute then enqueues the call. The reply is matched back to
 * playRuleIds only by position.
 */
package app.batch;

import android.net.Uri;

import com.google.gson.Gson;
import com.vallevel.rbtsdkui.http.Configuration;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.api_action.storeapis.batchrequest.BatchItemResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.storeapis.batchrequest.BatchRequestItemDTO;
import com.vallevel.rbtsdkui.http.api_action.storeapis.batchrequest.ListOfRequestBatchItemsDTO;
import com.vallevel.rbtsdkui.http.api_action.storeapis.batchrequest.ListOfResponseBatchItemsDTO;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.rbt.RbtUtils;
import callback.ResponseCallback;
import logging.Logger2;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeletePlayRulesTask extends BatchTask {
    public static final Logger2 logger = new Logger2(DeletePlayRulesTask.class.getSimpleName());

    public List<String> playRuleIds;

    public ResponseCallback<List<String>> callback;

    public DeletePlayRulesTask(List<String> playRuleIds, ResponseCallback<List<String>> callback) {
        this.playRuleIds = playRuleIds;
        this.callback = callback;
        // Runs after the fields are set; calling it earlier would build an empty batch, since
        // playRuleIds would still be null.
        sendBatch();
    }

    @Override
    public ListOfRequestBatchItemsDTO createBatchRequest() {
        ListOfRequestBatchItemsDTO listOfRequestBatchItemsDTO = new ListOfRequestBatchItemsDTO();
        if (playRuleIds != null) {
            int index = 0;
            for (String id : playRuleIds) {
                index++;
                // The URL is store server/version, then the ringback mode value, "subs",
                // "playrules" and the id, with store_id and the user's auth token as query
                // parameters. The token is read when the batch is built, not when it is sent.
                String url = Uri.parse(Configuration.getServerNameStore() + "/" + Configuration.getVersion()).buildUpon()
                        .appendPath(APIRequestParameters.EMode.RINGBACK.value())
                        .appendPath("subs")
                        .appendPath("playrules")
                        .appendPath(id)
                        .appendQueryParameter("store_id", Configuration.getStore_id())
                        .appendQueryParameter("cred.token", RbtUtils.getUserAuthToken())
                        .build().toString();

                BatchRequestItemDTO item = new BatchRequestItemDTO();
                // Item ids count from 1 in list order.
                item.id = String.valueOf(index);
                item.url = url;
                item.method = "DELETE";

                listOfRequestBatchItemsDTO.batch_items.add(item);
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
                    ResponseCallback callback = DeletePlayRulesTask.this.callback;
                    if (callback != null) {
                        ListOfResponseBatchItemsDTO listOfResponseBatchItemsDTO = response.body();
                        List<String> result = new ArrayList<>();

                        List<BatchItemResponseDTO> batchItemResponseDTOS = listOfResponseBatchItemsDTO.getBatch_items();
                        // Reply item i is matched to playRuleIds.get(i), which relies on the
                        // server returning items in request order. For ids [p, q] with codes 200
                        // and 404, p is removed locally and the result is [Success, Failure].
                        for (int i = 0; i < batchItemResponseDTOS.size(); i++) {
                            String code = batchItemResponseDTOS.get(i).code;
                            if (code.equals("200")) {
                                String contentId = playRuleIds.get(i);
                                // Local removal happens only for confirmed deletions, and before
                                // the callback sees the result.
                                RbtUtils.removeSongByPlayRule(contentId);
                                result.add("Success");
                            } else {
                                result.add("Failure");
                            }
                        }

                        // The result has one entry per reply item, in reply order.
                        callback.success(result);
                    }
                } else if (DeletePlayRulesTask.this.callback != null) {
                    String responseString;
                    try {
                        // If the error body cannot be read, the IOException becomes a general
                        // error and parsing is skipped.
                        responseString = response.errorBody().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                        DeletePlayRulesTask.this.callback.failure(buildGeneralError(e));
                        return;
                    }
                    try {
                        // An error body that cannot be parsed is reported as a general error
                        // instead.
                        ErrorResponse errorResponse = new Gson().fromJson(responseString, new ErrorResponseType().getType());
                        DeletePlayRulesTask.this.callback.failure(errorResponse);
                    } catch (Exception e) {
                        DeletePlayRulesTask.this.callback.failure(buildGeneralError(e));
                    }
                }
            }

            @Override
            public void onFailure(Call<ListOfResponseBatchItemsDTO> call, Throwable t) {
                t.getMessage();
                if (DeletePlayRulesTask.this.callback != null) {
                    DeletePlayRulesTask.this.callback.failure(
                            DeletePlayRulesTask.this.buildError(t)
                    );
                }
            }
        });
    }
}
