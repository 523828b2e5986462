/*
 * Base for batch tasks: sendBatch asks the subclass for its batch items, sends them with the store
 * id in one batch call, and keeps that call in the shared call field. execute then passes control
 * to sendRequest, which a subclass overrides to enqueue that call. So sendBatch must run before
 * execute.
 */
package app.batch;

import com.vallevel.rbtsdkui.http.Configuration;
import com.vallevel.rbtsdkui.http.api_action.storeapis.batchrequest.ListOfRequestBatchItemsDTO;
import com.vallevel.rbtsdkui.http.api_action.storeapis.batchrequest.ListOfResponseBatchItemsDTO;
import com.vallevel.rbtsdkui.http.retrofit_io.IHttpBaseAPIService;

import java.util.HashMap;

import apirequest.BaseApiRequest;
import retrofit2.Call;

public class BatchTask extends BaseApiRequest {

    public Call<ListOfResponseBatchItemsDTO> call;

    /**
     * A subclass must override this; the base version throws instead of returning a batch.
     */
    public ListOfRequestBatchItemsDTO createBatchRequest() {
        // Each batch task builds its own list of batch items
        throw new NullPointerException();
    }

    public void sendBatch() {
        IHttpBaseAPIService iHttpBaseAPIService = createService();

        String path = getBaseUrl();
        HashMap<String, String> mQueryMap = new HashMap<>();
        mQueryMap.put("store_id", Configuration.getStore_id());
        mQueryMap.put("cred.msisdn", "0");
        ListOfRequestBatchItemsDTO requestEntity = createBatchRequest();
        call = iHttpBaseAPIService.getResponseOfBatchRequest(path, mQueryMap, requestEntity);
    }

    /** Sends the call that sendBatch built; each batch task reads its own response. */
    public void sendRequest() {
    }

    @Override
    public void execute() {
        sendRequest();
    }
}
