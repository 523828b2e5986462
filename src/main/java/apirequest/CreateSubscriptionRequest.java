/*
 * Creates a user subscription through the store API and reports the resulting subscription, or an
 * error, to a ResponseCallback. The constructor only stores its inputs, so sendCreateSubscription
 * must build the Retrofit call before execute enqueues it. A successful reply is cached in
 * RbtUtils and then followed by a SubscriptionFetcher run, after which the callback receives
 * RbtUtils.getUserSubscription(). Error bodies go to handleErrorResponse. On an expired-token code
 * it calls ApiFacade.requestToken and, if that succeeds, rebuilds and resends, bounded by the
 * retryCount that execute increments.
 */
package apirequest;

import com.google.gson.Gson;
import com.vallevel.rbtsdkui.http.Configuration;
import com.vallevel.rbtsdkui.http.api_action.dtos.PricingSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.UserSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ApiKey;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.api_action.storeapis.UserSubscriptionQueryParams;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.ComboApiBillingInfoDto;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.ComboApiSubscriptionDto;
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

public class CreateSubscriptionRequest extends BaseApiRequest {
    public static final Logger2 log = new Logger2(CreateSubscriptionRequest.class.getSimpleName());
    public ResponseCallback<UserSubscriptionDTO> callback;
    public UserSubscriptionQueryParams queryParams;
    public List<PricingSubscriptionDTO> pricingSubscriptions;
    /**
     * Counts execute calls, including resends after a token refresh; handleErrorResponse stops
     * refreshing once the count reaches 3.
     */
    public int retryCount = 0;
    /**
     * Current Retrofit call, replaced on each rebuild because a Retrofit call can run only once;
     * it is null until sendCreateSubscription runs.
     */
    public Call<UserSubscriptionDTO> call;
    public String catalogSubscriptionId;
    public ComboApiBillingInfoDto billingInfo;
    public Map<String, String> thirdPartyBillingInfo;

    /**
     * queryParams must be non-null; pricingSubscriptions stays null when it carries no ringback,
     * which makes sendCreateSubscription fall back to queryParams' catalog id.
     */
    public CreateSubscriptionRequest(ResponseCallback<UserSubscriptionDTO> callback, UserSubscriptionQueryParams queryParams, ComboApiBillingInfoDto comboApiBillingInfoDto, Map<String, String> thirdPartyBillingInfo) {
        this.callback = callback;
        this.queryParams = queryParams;
        if (queryParams.getRingbackDTO() != null) {
            this.pricingSubscriptions = queryParams.getRingbackDTO().getPricingSubscriptionDTOS();
        }
        this.billingInfo = comboApiBillingInfoDto;
        this.thirdPartyBillingInfo = thirdPartyBillingInfo;
    }

    /**
     * Parses the error JSON and either reports it or refreshes the token and resends. Bound
     * example: execute #1 sets retryCount to 1 and refreshes, #2 sets 2 and refreshes, #3 sets 3,
     * so a third expired-token reply goes to the callback, giving at most three attempts and two
     * refreshes. An unparseable body, or a null parse result that fails on setApiKey, lands in the
     * catch and becomes a general error.
     */
    public void handleErrorResponse(String responseString) {
        try {
            Gson gson = new Gson();
            Type errorType = new CreateSubscriptionErrorType().getType();
            ErrorResponse error = gson.fromJson(responseString, errorType);
            error.setApiKey(ApiKey.REFERRAL_SERVICE_ERROR);
            if (error.getCode() == ErrorCode.authentication_token_expired) {
                // Refresh the token, then rebuild and resend the request
                ResponseCallback<String> errorCallBack = new ResponseCallback<String>() {
                    @Override
                    public void success(String response) {
                        // Rebuild first so the resend uses a fresh call, with the auth-token
                        // header re-read from RbtUtils.
                        sendCreateSubscription();
                        execute();
                    }

                    @Override
                    public void onError(ErrorResponse errorResponse) {
                        if (callback != null) {
                            // A failed refresh reports the original expired-token error, not the
                            // refresh error.
                            callback.onError(error);
                        }
                    }
                };
                if (this.retryCount < 3) {
                    ApiFacade.requestToken(errorCallBack);
                } else if (callback != null) {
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
     * Builds the create call but does not send it; the catalog_subscription_id header takes the
     * field value, while the body uses the id chosen below.
     */
    public void sendCreateSubscription() {
        IHttpBaseAPIService apiService = createService();
        String baseUrl = getBaseUrl();
        Map<String, String> headerParams = new HashMap<>();
        headerParams.put("store_id", Configuration.getStore_id());
        headerParams.put("cred.token", RbtUtils.getUserAuthToken());
        headerParams.put("catalog_subscription_id", this.catalogSubscriptionId);

        String catalogSubscriptionId = null;

        // Prefers the first pricing subscription's catalog id: with a pricing list [A, B], A's id
        // is sent and queryParams' id is ignored.
        if (this.pricingSubscriptions != null && !this.pricingSubscriptions.isEmpty()) {
            catalogSubscriptionId = this.pricingSubscriptions.get(0).getCatalog_subscription_id();
        } else {
            catalogSubscriptionId = queryParams.getCatalog_subscription_id();
        }
        ComboApiSubscriptionDto.ExtraInfoDto extraInfo = null;
        ComboApiSubscriptionDto comboApiSubscriptionDto = new ComboApiSubscriptionDto(null, catalogSubscriptionId, false);
        if (this.billingInfo != null) {
            comboApiSubscriptionDto.setComboApiBillingInfoDto(this.billingInfo);
        }
        // Purchase mode is applied only when extra info already exists on the DTO after billing
        // info has been attached.
        if (comboApiSubscriptionDto.getExtraInfoDto() != null) {
            extraInfo = comboApiSubscriptionDto.getExtraInfoDto();
            if (queryParams.getPurchaseMode() != null) {
                extraInfo.setPurchase_mode(queryParams.getPurchaseMode());
            }
            comboApiSubscriptionDto.setExtraInfoDto(extraInfo);
        }

        // Third-party billing info creates extra info if needed, so it is sent even without
        // billing info.
        if (this.thirdPartyBillingInfo != null){
            if(extraInfo == null)
                extraInfo = new ComboApiSubscriptionDto.ExtraInfoDto();

            extraInfo.setThirdparty_billing_info(this.thirdPartyBillingInfo);
            comboApiSubscriptionDto.setExtraInfoDto(extraInfo);
        }

        // Ensures extra info exists so the store id is always present in the body.
        if(extraInfo == null)
            extraInfo = new ComboApiSubscriptionDto.ExtraInfoDto();

        extraInfo.setStoreid(Configuration.getStore_id());
        comboApiSubscriptionDto.setExtraInfoDto(extraInfo);
        call = apiService.createUserSubscription(baseUrl, headerParams, comboApiSubscriptionDto);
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
        // Incremented before sending so handleErrorResponse sees the number of attempts already
        // made.
        retryCount++;
        call.enqueue(new Callback<UserSubscriptionDTO>() {
            @Override
            public void onResponse(Call<UserSubscriptionDTO> call, Response<UserSubscriptionDTO> response) {
                if (response.isSuccessful()) {
                    // Caches first, then refreshes the full subscription; the callback gets
                    // RbtUtils.getUserSubscription() whether the fetch succeeds or fails.
                    RbtUtils.cachedUserSubscription = response.body();
                    ResponseCallback<String> subscriptionCallback = new ResponseCallback<String>() {
                        @Override
                        public void success(String result) {
                            if (callback != null) {
                                callback.success(RbtUtils.getUserSubscription());
                            }
                        }
                        @Override
                        public void onError(ErrorResponse errorResponse) {
                            callback.success(RbtUtils.getUserSubscription());
                        }
                    };
                    SubscriptionFetcher subscriptionFetcher = new SubscriptionFetcher(subscriptionCallback);
                    subscriptionFetcher.execute();
                } else {
                    try {
                        // Non-2xx replies go through handleErrorResponse; failing to read the body
                        // becomes a general error.
                        handleErrorResponse(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                        callback.onError(buildGeneralError(e));
                    }
                }
            }

            @Override
            public void onFailure(Call<UserSubscriptionDTO> call, Throwable t) {
                // Transport failures with no HTTP response are mapped by buildError and never
                // retried.
                if (callback != null) {
                    callback.onError(buildError(t));
                }
            }
        });
    }
}
