/*
 * Fetches one ring-back tone with its availability and pricing, then uses the cached user
 * subscription to decide whether to deliver it with normal pricing, attach subscription pricing,
 * or report the user as blocked. createRequest builds the Retrofit call from toneId and params;
 * both constructors run it, so retry can clone and enqueue at once. Successful responses pass
 * through the subscription checks in onResponse. Error bodies go to handleError, which refreshes
 * the token, rebuilds and retries while retryCount is below 3, and transport failures go straight
 * to onError.
 */
package app.network;

import app.auth.ApiFacade;
import app.rbt.RbtUtils;
import com.google.gson.Gson;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.UserSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.UserStatusActionDataModel;
import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.AvailabilityDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.PricingIndividualDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ApiKey;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.api_action.dtos.PricingType;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import com.vallevel.rbtsdkui.http.retrofit_io.IHttpBaseAPIService;

import listener.BlockableResponseListener;
import callback.ResponseCallback;
import logging.Logger2;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RingBackToneRequest extends BaseApiService {

    public static final Logger2 LOG = new Logger2(RingBackToneRequest.class.getSimpleName());
    /**
     * Holds the latest call, replaced by createRequest and by the clone made in each retry, so
     * cancel reaches whatever is in flight.
     */
    public Call<RingBackToneDTO> call;
    /**
     * Besides success and onError, it receives blocked when the user's status disallows the
     * content and showBlockedStatus is true.
     */
    public BlockableResponseListener<RingBackToneDTO> callback;
    public String toneId;
    /**
     * When false, any response not flagged as bypassed gets normal pricing and is returned at
     * once, without fetching subscription pricing.
     */
    public boolean checkPricing;
    /**
     * When false, users whose status would be blocked get the content through success instead of
     * blocked.
     */
    public boolean showBlockedStatus = true;
    public int retryCount = 0;
    /**
     * Supplies language and subType for the query and config for the subscription pricing lookup;
     * it must be non-null because createRequest reads its fields directly.
     */
    public RequestParams params;

    /**
     * Edits responseDto in place and returns the same object. Only the first availability entry is
     * examined. Within its individual list, every entry whose type matches NORMAL ignoring case is
     * checked, and because the loop does not break, the last match wins. Example: types [offer,
     * normal, NORMAL] leave index 2. That entry is set back at the index where it was found, and
     * the individual list and availability are stored back on the DTO only when the app config
     * parent DTO is present.
     */
    public static RingBackToneDTO applyNormalPricing(RingBackToneRequest request, RingBackToneDTO responseDto) {
        List<AvailabilityDTO> availability = responseDto.getAvailability();
        List<PricingIndividualDTO> pricingIndividualDTOS = null;
        PricingIndividualDTO pricingIndividualDTONormal = new PricingIndividualDTO();
        boolean normalFound = false;
        int index = 0;
        AvailabilityDTO availabilityDTO = null;
        // With null or empty availability, availabilityDTO stays null and nothing is written back
        // further down.
        if (availability != null && availability.size() > 0) {
            // index is still 0 here, so this reads the first entry; after this the variable is
            // reused for the position of the matched pricing.
            availabilityDTO = availability.get(index);
            pricingIndividualDTOS = availabilityDTO.getIndividual();
            if (pricingIndividualDTOS != null) {
                if (!pricingIndividualDTOS.isEmpty()) {
                    for (PricingIndividualDTO pricingIndividualDTO : pricingIndividualDTOS) {
                        if (pricingIndividualDTO.getType() != null) {
                            if (pricingIndividualDTO.getType().equalsIgnoreCase(PricingType.NORMAL.toString())) {
                                pricingIndividualDTONormal = pricingIndividualDTO;
                                normalFound = true;
                                index = pricingIndividualDTOS.indexOf(pricingIndividualDTO);
                            }
                        }
                    }
                }
            }
        }

        UserSubscriptionDTO userSubscriptionDTO = RbtUtils.getUserSubscription();
        if (userSubscriptionDTO != null) {
            APIRequestParameters.UserTypeAction userTypeAction = userSubscriptionDTO.getStatusUserTypeAction();
            if (!userTypeAction.isAny(APIRequestParameters.UserTypeAction.ACTIVE, APIRequestParameters.UserTypeAction.PENDING, APIRequestParameters.UserTypeAction.GRACE) && userTypeAction.isAny(APIRequestParameters.UserTypeAction.NEW_USER)) {

            }
        }
        // The write-back below happens only when the app config has been loaded; otherwise the DTO
        // is returned untouched.
        if (AppConfigDataManipulator.getAppConfigParentDTO() != null) {
            AppConfigDataManipulator.getAppConfigParentDTO().getAppConfigDTO();
            if (pricingIndividualDTOS != null && normalFound) {
                pricingIndividualDTOS.set(index, pricingIndividualDTONormal);
            }
            if (availabilityDTO != null) {
                availabilityDTO.setIndividual(pricingIndividualDTOS);
                // Slot 0 is the same entry read at the top, so the edited entry replaces itself.
                availability.set(0, availabilityDTO);
                responseDto.setAvailability(availability);
            }
        }
        return responseDto;
    }

    /**
     * The call is built right away, so retry can be invoked as soon as the request is constructed.
     */
    public RingBackToneRequest(String toneId, RequestParams params, boolean checkPricing, boolean showBlockedStatus, BlockableResponseListener<RingBackToneDTO> callback) {
        this.callback = callback;
        this.toneId = toneId;
        this.checkPricing = checkPricing;
        this.showBlockedStatus = showBlockedStatus;
        this.params = params;
        createRequest();
    }

    /**
     * Same as the id constructor, but takes the tone id from an existing DTO, which must therefore
     * be non-null.
     */
    public RingBackToneRequest(RingBackToneDTO ringBackToneDTO, RequestParams params, boolean checkPricing, boolean showBlockedStatus, BlockableResponseListener<RingBackToneDTO> callback) {
        this.callback = callback;
        this.toneId = ringBackToneDTO.getId();
        this.checkPricing = checkPricing;
        this.showBlockedStatus = showBlockedStatus;
        this.params = params;
        createRequest();
    }

    public void handleError(String strBody) {
        try {
            final ErrorResponse errorResponse = new Gson().fromJson(strBody, new RingBackToneErrorType().getType());
            // Every parsed error, including the expiry error later reported if the refresh fails,
            // carries the PRICING_API key.
            errorResponse.setApiKey(ApiKey.PRICING_API);
            if (errorResponse.getCode() == ErrorCode.authentication_token_expired) {
                ResponseCallback<String> responseCallback = new ResponseCallback<String>() {
                    @Override
                    public void success(String o) {
                        // The call is rebuilt after the new token is obtained, and retry then
                        // clones and enqueues it.
                        createRequest();
                        RingBackToneRequest.this.retry();
                    }

                    @Override
                    public void onError(ErrorResponse error) {
                        if (callback != null) {
                            callback.onError(errorResponse);
                        }
                    }
                };
                // retry increments before enqueueing, so the first attempt already counts as 1.
                // Repeated expiry gives three attempts and two token refreshes before the error is
                // passed on.
                if (retryCount < 3) {
                    ApiFacade.requestToken(responseCallback);
                } else {
                    callback.onError(errorResponse);
                }
            } else {
                callback.onError(errorResponse);
            }
        } catch (Exception e) {
            callback.onError(exceptionToError(e));
        }
    }

    /**
     * Builds the call without sending it. The query always asks for availability and offer-type
     * individual pricing, and adds userId, displayLanguage and param_subtype only when they are
     * present. Example: language "en", no subType, no user info gives showAvailability=true,
     * displayLanguage=en, individualType=offer.
     */
    public void createRequest() {
        IHttpBaseAPIService apiService = getApiService();
        String baseUrl = buildBaseUrl();
        String toneId = this.toneId;
        HashMap<String, String> queryMap = new HashMap<>();
        queryMap.put("showAvailability", "true");
        if (RbtUtils.getUserInfo() != null) {
            if (RbtUtils.getUserInfo().getId() != null) {
                queryMap.put("userId", RbtUtils.getUserInfo().getId());
            }
        }
        if (params.language != null) {
            queryMap.put("displayLanguage", params.language);
        }
        if (params.subType != null) {
            queryMap.put("param_subtype", params.subType);
        }
        queryMap.put("individualType", "offer");

        call = apiService.getContentRequest(baseUrl, toneId, queryMap);
    }


    @Override
    public void cancel() {
        // This cancels the most recent clone, because retry stores each clone back into call.
        if (call != null) {
            try {
                call.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A Retrofit Call can run only once, so a clone is enqueued and kept in call, so cancel reaches
     * it and later retries clone it again.
     */
    @Override
    public void retry() {
        retryCount += 1;
        call = call.clone();
        call.enqueue(new Callback<RingBackToneDTO>() {
            @Override
            public void onResponse(Call<RingBackToneDTO> callResponse, Response<RingBackToneDTO> response) {
                if (response.isSuccessful()) {
                    RingBackToneDTO responseDto = response.body();
                    // Without a body or a cached subscription, the checks are skipped and the
                    // response goes straight to success at the bottom.
                    if (responseDto != null && RbtUtils.getUserSubscription() != null) {

                        UserSubscriptionDTO userSubscriptionDTO = RbtUtils.getUserSubscription();

                        // set when the offered pricing belongs to another subscription than the user's
                        boolean byPassResponse = false;
                        // Status types that are not allowed fall to the blocked handling in the
                        // final else.
                        if (userSubscriptionDTO.getStatusUserType().isAllowed()) {
                            APIRequestParameters.UserPlanType userPlanTypeDTO = userSubscriptionDTO.getUserPlanType();
                            // MESSAGE plans are not priced here and take the blocked handling.
                            if (!userPlanTypeDTO.equals(APIRequestParameters.UserPlanType.MESSAGE)) {
                                boolean subscriptionType = userPlanTypeDTO.equals(APIRequestParameters.UserPlanType.SUBSCRIPTION);
                                if (!subscriptionType) {
                                    try {
                                        boolean userSubIdMismatch = false;
                                        if (responseDto.getAvailability() != null && responseDto.getAvailability().size() > 0) {
                                            AvailabilityDTO availabilityDTO = responseDto.getAvailability().get(0);
                                            if (availabilityDTO.getIndividual() != null) {
                                                List<PricingIndividualDTO> list = availabilityDTO.getIndividual();
                                                // Only a single offered price is compared; with zero
                                                // or several entries no mismatch is flagged.
                                                if (list.size() == 1) {
                                                    if (list.get(0).getCatalogSubscriptionId() != null) {
                                                        // Any exception in this block, such as a user with
                                                        // no catalog subscription, is caught and ignored,
                                                        // leaving both flags as they were.
                                                        if (!list.get(0).getCatalogSubscriptionId().equalsIgnoreCase(userSubscriptionDTO.getCatalog_subscription().getId())) {
                                                            userSubIdMismatch = true;
                                                        }
                                                    }
                                                }
                                                if (userSubIdMismatch) {
                                                    byPassResponse = true;
                                                    // A mismatch is treated as a subscription case, so
                                                    // the early return below is skipped whatever
                                                    // checkPricing says. Example: plan not SUBSCRIPTION,
                                                    // offered catalog id "A", user's id "B" leads to the
                                                    // subscription pricing lookup for music or name
                                                    // tunes.
                                                    subscriptionType = true;
                                                }
                                            }

                                        }

                                    } catch (Exception ex) {

                                    }
                                }

                                if (!byPassResponse) {
                                    // The early return is taken when pricing checks are off or the
                                    // plan is not a subscription. Example: SUBSCRIPTION plan with
                                    // checkPricing false gives normal pricing here, while with
                                    // checkPricing true it continues below.
                                    if (!checkPricing || !subscriptionType) {
                                        applyNormalPricing(RingBackToneRequest.this, responseDto);
                                        callback.success(responseDto);
                                        return;
                                    }
                                }

                                // Only ring-back music tunes and name tunes get subscription
                                // pricing; any other subscription-case content falls to normal
                                // pricing in the else.
                                if (subscriptionType && responseDto.getType().equalsIgnoreCase(APIRequestParameters.EMode.RINGBACK.value()) && (responseDto.getSubType().equals(APIRequestParameters.EModeSubType.RINGBACK_MUSICTUNE) || responseDto.getSubType().equals(APIRequestParameters.EModeSubType.RINGBACK_NAMETUNE))) {
                                    // The callback is completed from inside this task's handlers,
                                    // not here, so this branch itself reports nothing.
                                    SubscriptionsTask subscriptionsTask = new SubscriptionsTask(new ResponseCallback() {
                                        @Override
                                        public void success(Object o) {
                                            // The task's result is taken as a raw List of
                                            // subscription pricing and attached to the same DTO
                                            // before it is delivered.
                                            List pricingSubscriptionDTOS = (List) o;
                                            responseDto.setPricingSubscriptionDTOS(pricingSubscriptionDTOS);
                                            callback.success(responseDto);
                                        }

                                        @Override
                                        public void onError(ErrorResponse error) {
                                            callback.onError(error);
                                        }
                                    }, params.config);
                                    subscriptionsTask.retry();
                                } else {
                                    applyNormalPricing(RingBackToneRequest.this, responseDto);
                                    callback.success(responseDto);
                                }
                            } else {
                                // blocked receives the disabled message configured for the user's
                                // status, or null when no action exists for that status.
                                if (showBlockedStatus) {
                                    UserStatusActionDataModel userStatusActionDataModel = RbtUtils.getUserStatusAction(userSubscriptionDTO.getStatus());
                                    callback.blocked(userStatusActionDataModel != null ? userStatusActionDataModel.getSetDisabledMessage() : null);
                                } else {
                                    callback.success(responseDto);
                                }
                            }
                        } else {
                            // Same blocked-or-deliver choice as for MESSAGE plans, here for status
                            // types that are not allowed.
                            if (showBlockedStatus) {
                                UserStatusActionDataModel userStatusActionDataModel = RbtUtils.getUserStatusAction(userSubscriptionDTO.getStatus());
                                callback.blocked(userStatusActionDataModel != null ? userStatusActionDataModel.getSetDisabledMessage() : null);
                            } else {
                                callback.success(responseDto);
                            }
                        }
                    } else {
                        callback.success(responseDto);
                    }
                } else {
                    try {
                        String strBody = response.errorBody().string();
                        handleError(strBody);
                    } catch (IOException | NullPointerException e) {
                        e.printStackTrace();
                        callback.onError(exceptionToError(e));
                    }
                }
            }

            @Override
            public void onFailure(Call<RingBackToneDTO> call, Throwable t) {
                // Network and transport failures skip handleError, so no token refresh is tried
                // for them.
                if (callback != null) {
                    callback.onError(throwableToError(t));
                }
            }
        });

    }
}
