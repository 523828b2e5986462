/*
 * Builds and runs one asynchronous Retrofit call to setPurchaseRbt. The play-rule body holds an
 * asset taken from a ringback tone, chart item or UdpAssetDTO found in DrasaTraRequestParameters,
 * plus a calling party and a schedule from Configuration. The constructor copies the inputs into
 * fields and builds the call via sendRequest, and execute enqueues it. Non-2xx bodies go to
 * handleErrorResponse. On an expired token it requests a new one, rebuilds the call and enqueues
 * it again, with retryCount capping attempts at three. Every result or error is passed to the
 * ResponseCallback.
 */
package apirequest;

import com.google.gson.Gson;
import com.vallevel.rbtsdkui.http.Configuration;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.Subtype;
import com.vallevel.rbtsdkui.http.api_action.dtos.udp.UdpAssetDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ApiKey;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.CallingParty;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.ComboApiAssetDto;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.ComboApiPlayRuleDto;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.DrasaTraRequestParameters;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.DrasaTraResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.ScheduleDTO;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import com.vallevel.rbtsdkui.http.retrofit_io.IHttpBaseAPIService;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.rbt.RbtUtils;
import callback.ResponseCallback;
import logging.Logger2;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.auth.ApiFacade;

public class DrasaTraRequest extends BaseApiRequest {
    public static final Logger2 LOG = new Logger2(DrasaTraRequest.class.getSimpleName());


    /**
     * Bumped by each execute. A token refresh happens only while it is below 3.
     */
    public int retryCount = 0;
    public Call<DrasaTraResponseDTO> call;
    public DrasaTraRequestParameters requestParameters;
    public ResponseCallback<DrasaTraResponseDTO> callback;

    /**
     * Asset sources, read once in the constructor. sendRequest picks among them in a fixed
     * priority.
     */
    public RingBackToneDTO ringBackTone;
    public ChartItemDTO chartItem;
    public UdpAssetDTO udpAsset;
    /**
     * A non-null mode turns the asset type into SHUFFLE_LIST unless the chart item is a ringback
     * station. subType is read only for shuffle-list UdpAssetDTO assets.
     */
    public APIRequestParameters.EMode mode;
    public APIRequestParameters.EModeSubType subType;

    /**
     * requestParameters must be non-null. The call is built here but not sent.
     */
    public DrasaTraRequest(DrasaTraRequestParameters requestParameters
            , ResponseCallback<DrasaTraResponseDTO> callback) {

        this.requestParameters = requestParameters;
        this.ringBackTone = requestParameters.getRingbackDTO();
        this.chartItem = requestParameters.getChartItemDTO();

        this.mode = requestParameters.getType();
        this.subType = requestParameters.getSubType();
        this.udpAsset = requestParameters.getUdpAssetDTO();

        this.callback = callback;

        sendRequest();
    }

    public void handleErrorResponse(final String errorString) {
        try {
            Gson gson = new Gson();
            ErrorResponse errorResponse = gson.fromJson(errorString, new DrasaTraErrorType().getType());
            // Tags the parsed error with PURCHASE_COMBO_API before it is reported.
            errorResponse.setApiKey(ApiKey.PURCHASE_COMBO_API);
            if (errorResponse.getCode() == ErrorCode.authentication_token_expired) {
                ResponseCallback<String> callback1 = new ResponseCallback<String>() {
                    @Override
                    public void onError(ErrorResponse errorResponse1) {
                        if (callback != null) {
                            // Reports the original expired-token error, not the refresh error
                            // passed in.
                            callback.onError(errorResponse);
                        }
                    }

                    @Override
                    public void success(String auth_token) {
                        // Rebuilding picks up the new token. Execute then enqueues the fresh call,
                        // because the spent one cannot be enqueued again.
                        sendRequest();
                        execute();
                    }
                };
                if (retryCount < 3) {
                    ApiFacade.requestToken(callback1);
                } else if (callback != null) {
                    callback.onError(errorResponse);
                }
            } else {
                callback.onError(errorResponse);
            }
        } catch (Exception e) {
            callback.onError(buildGeneralError(e));
        }
    }

    public void sendRequest() {
        IHttpBaseAPIService service = createService();
        String baseUrl = getBaseUrl();
        HashMap<String, String> queryParams = new HashMap<>();
        queryParams.put("store_id", Configuration.getStore_id());
        // Prefers the token cached in RbtUtils and falls back to the one in the parameters only
        // when it is null. The token is read again on every rebuild.
        queryParams.put("cred.token", RbtUtils.getUserAuthToken() == null ? requestParameters.getAuth_token() : RbtUtils.getUserAuthToken());

        ComboApiAssetDto assetDto = new ComboApiAssetDto();
        String assetType = null;
        // A chart item whose type matches RINGBACK_STATION, ignoring case, becomes RBTSTATION.
        // Otherwise any non-null mode gives SHUFFLE_LIST, and anything else gives SONG. Example: a
        // chart item of another type with mode null gives SONG.
        if (chartItem != null && chartItem.getType().equalsIgnoreCase(APIRequestParameters.EMode.RINGBACK_STATION.value())) {
            assetType = APIRequestParameters.EMode.RBTSTATION.value();
        } else if (mode != null) {
            assetType = APIRequestParameters.EMode.SHUFFLE_LIST.value();
        } else {
            assetType = APIRequestParameters.EMode.SONG.value();
        }
        assetDto.setType(assetType);

        // The id comes from the ringback tone first, then the chart item, then the UdpAssetDTO.
        // With none of them the id stays unset.
        if (ringBackTone != null) {
            assetDto.setId(ringBackTone.getId());
        } else if (chartItem != null) {
            assetDto.setId(String.valueOf(chartItem.getId()));
        } else if (udpAsset != null) {
            assetDto.setId(String.valueOf(udpAsset.getId()));
        }



        CallingParty callingParty = new CallingParty();

        Map<String, String> callerMap = requestParameters.getContacts();
        if (callerMap != null) {
            // Only the first entry from the map's iterator is used. A non-null map must therefore
            // hold at least one contact, or next() throws. With several contacts, the map's
            // iteration order decides which one wins.
            Map.Entry<String, String> entry = callerMap.entrySet().iterator().next();
            String callerNumberType = entry.getKey();
            String caller_number = entry.getValue();
            callingParty.setId(caller_number);
            callingParty.setType(APIRequestParameters.CallingParty.CALLER.toString());

        } else {
            // Without contacts the rule uses the DEFAULT calling party with the fixed id "0".
            callingParty.setId("0");
            callingParty.setType(APIRequestParameters.CallingParty.DEFAULT.toString());
        }


        ComboApiPlayRuleDto comboApiPlayRuleDto = new ComboApiPlayRuleDto();
        comboApiPlayRuleDto.setCallingparty(callingParty);

        // Schedule type and id come from the global Configuration, not from the request
        // parameters.
        ScheduleDTO scheduleDTO = new ScheduleDTO(APIRequestParameters.ScheduleType.DEFAULT, Configuration.scheduleType);
        scheduleDTO.setId(String.valueOf(Configuration.scheduleID));
        comboApiPlayRuleDto.setSchedule(scheduleDTO);

        comboApiPlayRuleDto.setAsset(assetDto);
        // The subtype mostly follows the same source order as the id. The difference is that a
        // ringback tone without a subtype falls through to the chart item and UdpAssetDTO checks.
        if (ringBackTone != null && ringBackTone.getSubType() != null) {
            //add sub type if available
            APIRequestParameters.EModeSubType subType = ringBackTone.getSubType();
            Subtype subtypeDTO = new Subtype();
            subtypeDTO.setType(subType);
            assetDto.setSubType(subtypeDTO);
        } else if (chartItem != null) {
            // The chart item's subtype is copied as is, with no null check.
            APIRequestParameters.EModeSubType subType = chartItem.getSubType();
            Subtype subtypeDTO = new Subtype();
            subtypeDTO.setType(subType);
            assetDto.setSubType(subtypeDTO);
        } else if (udpAsset != null) {
            String type = udpAsset.getType();
            if (APIRequestParameters.EMode.SHUFFLE_LIST.value().equalsIgnoreCase(type)) {
                Subtype subtypeDTO = new Subtype();
                // Uses the subType field taken from the request parameters. The locals above
                // shadow that field only inside their own branches.
                subtypeDTO.setType(subType);
                assetDto.setSubType(subtypeDTO);
            }
        }

        // Reverse is always sent as false.
        comboApiPlayRuleDto.setReverse(false);

        // Only builds the call. Nothing is sent until execute.
        call = service.setPurchaseRbt(baseUrl, queryParams, comboApiPlayRuleDto);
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
        // Incremented before sending, so the count includes the attempt in flight.
        retryCount++;
        call.enqueue(new Callback<DrasaTraResponseDTO>() {
            @Override
            public void onResponse(Call<DrasaTraResponseDTO> call, Response<DrasaTraResponseDTO> response) {
                if (response.isSuccessful()) {
                    if (callback != null) {
                        callback.success((response.body()));
                    }
                } else {
                    // we have an error. HTTP code is not 2xx
                    try {
                        // A response body can be read only once, so its text is passed on as a
                        // string.
                        String errorString = response.errorBody().string();
                        handleErrorResponse(errorString);
                    } catch (IOException e) {
                        e.printStackTrace();
                        callback.onError(buildGeneralError(e));
                    }
                }
            }

            @Override
            public void onFailure(Call<DrasaTraResponseDTO> call, Throwable t) {
                t.getMessage();
                // this is a known error. Example no network connectivity
                if (callback != null) {
                    // Transport failures never reach handleErrorResponse, so they are not retried.
                    callback.onError(buildError(t));
                }
            }
        });
    }
}
