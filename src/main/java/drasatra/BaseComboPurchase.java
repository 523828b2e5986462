/*
 * Builds and sends one combo purchase request that can bundle an asset, a subscription, a play
 * rule and a purchase. The constructor copies the asset and pricing inputs from the request
 * parameters into fields. buildPurchaseRequest then assembles the body from those fields and
 * stores the ready call in pendingCall, and execute enqueues that call. A successful response goes
 * to the callback and may refresh the cached user subscription. An expired-token error leads to a
 * token request, a rebuild and a re-execute, limited by retryCount. Subclasses change the play
 * rule's schedule by overriding createSchedule.
 */
package drasatra;

import com.google.gson.Gson;
import com.vallevel.rbtsdkui.http.Configuration;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.PricingSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.Subtype;
import com.vallevel.rbtsdkui.http.api_action.dtos.UserSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.PricingIndividualDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.udp.UdpAssetDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ApiKey;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.CallingParty;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.ComboAPIExtraInfoDto;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.ComboApiAssetDto;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.ComboApiBillingInfoDto;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.ComboApiPlayRuleDto;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.ComboApiPurchaseDto;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.ComboApiSubscriptionDto;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.DrasaTraRequestDTO;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.DrasaTraRequestParameters;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.DrasaTraResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.ScheduleDTO;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import com.vallevel.rbtsdkui.http.retrofit_io.IHttpBaseAPIService;

import app.auth.ApiFacade;
import app.rbt.RbtUtils;

import apirequest.BaseApiRequest;
import apirequest.SubscriptionFetcher;

import callback.ResponseCallback;

import logging.Logger2;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fields are public, and buildPurchaseRequest reads them each time it runs, so a change made
 * before a rebuild shapes the next request.
 */
public class BaseComboPurchase extends BaseApiRequest {
    public static final Logger2 LOG = new Logger2(BaseComboPurchase.class.getSimpleName());
    /**
     * Call created by the latest buildPurchaseRequest. execute enqueues it and cancel cancels it,
     * so a rebuild replaces what both act on.
     */
    public Call<DrasaTraResponseDTO> pendingCall;
    public DrasaTraRequestParameters requestParameters;
    public ChartItemDTO chartItem;
    public ComboApiBillingInfoDto billingInfo;
    public RingBackToneDTO ringBackTone;
    /**
     * Put into the subscription extra info only when non-null. The play-range subclass always
     * passes null here.
     */
    public Map<String, String> thirdPartyBillingInfo;
    public List<PricingSubscriptionDTO> subscriptionPricings;
    public List<PricingIndividualDTO> individualPricings;
    public PricingIndividualDTO pricingIndividual;
    public PricingSubscriptionDTO pricingSubscription;
    public ResponseCallback<DrasaTraResponseDTO> callback;
    public APIRequestParameters.EMode eMode;
    public APIRequestParameters.EModeSubType eModeSubType;
    public UdpAssetDTO udpAsset;
    /**
     * Incremented by every execute, including re-executes after a token refresh. handleErrorBody
     * requests a new token only while this is below 3.
     */
    public int retryCount = 0;

    /**
     * requestParameters is assigned before buildPurchaseRequest runs because the body and any
     * createSchedule override read it. The pricing lists come only from the ringback tone; with no
     * tone they stay null, and only the explicit pricing objects from the parameters count.
     */
    public BaseComboPurchase(DrasaTraRequestParameters DrasaTraRequestParameters, ResponseCallback<DrasaTraResponseDTO> callback,
                             Map<String, String> thirdPartyBillingInfo, ComboApiBillingInfoDto ComboApiBillingInfoDto) {
        this.requestParameters = DrasaTraRequestParameters;
        this.billingInfo = ComboApiBillingInfoDto;
        this.ringBackTone = DrasaTraRequestParameters.getRingbackDTO();
        this.chartItem = DrasaTraRequestParameters.getChartItemDTO();
        this.eMode = DrasaTraRequestParameters.getType();
        this.thirdPartyBillingInfo = thirdPartyBillingInfo;
        this.eModeSubType = DrasaTraRequestParameters.getSubType();
        this.udpAsset = DrasaTraRequestParameters.getUdpAssetDTO();
        if (ringBackTone != null) {
            individualPricings = ringBackTone.getPricingIndividualDTOS();
            subscriptionPricings = ringBackTone.getPricingSubscriptionDTOS();
        }
        pricingIndividual = DrasaTraRequestParameters.getPricingIndividualDTO();
        pricingSubscription = DrasaTraRequestParameters.getPricingSubscriptionDTO();
        this.callback = callback;
        // A new instance therefore already holds a ready pendingCall, but nothing is sent until
        // execute.
        buildPurchaseRequest();
    }

    /**
     * Parses the error body and tags it with the combo purchase key. Trace for a token that keeps
     * expiring: the first execute sets retryCount to 1 and a refresh follows. The second execute
     * sets 2 and another refresh follows. The third sets 3, and since 3 < 3 is false the error
     * goes to the callback. So at most two refreshed retries follow the first attempt.
     */
    public void handleErrorBody(String errorStr) {
        ErrorResponse toReport = null;
        try {
            Gson gson = new Gson();
            final ErrorResponse error = gson.fromJson(errorStr, new ErrorResponseType().getType());
            error.setApiKey(ApiKey.PURCHASE_COMBO_API);
            if (error.getCode() == ErrorCode.authentication_token_expired) {
                // On a new token the request is rebuilt before executing, because the old query
                // map holds the old token and a Retrofit call cannot be enqueued twice.
                ResponseCallback<String> tokenCallback = new ResponseCallback<String>() {
                    @Override public void success(String responseBody) {
                        buildPurchaseRequest();
                        execute();

                    }

                    // Reports the original expired-token error, not the token request's own error.
                    @Override public void failure(ErrorResponse tokenError) {
                       if (callback != null) {
                            callback.failure(error);
                        }
                    }
                };
                if (retryCount < 3) {
                    ApiFacade.requestToken(tokenCallback);
                } else {
                    toReport = error;
                }
            } else {
                toReport = error;
            }
        } catch (Exception ex) {
            // Any exception while parsing or tagging, such as a body that parses to null, becomes
            // a general error.
            toReport = buildGeneralError(ex);
        }
        // toReport stays null when a token refresh was started, so the callback hears nothing
        // until the retry completes.
        if (toReport != null && callback != null) {
            callback.failure(toReport);
        }
    }

    /**
     * A chart item of ringback-station type maps to RBTSTATION. Otherwise any non-null eMode,
     * whatever its value, yields SHUFFLE_LIST, and with neither the asset is a SONG.
     */
    public final String resolveEModeValue() {
        if (chartItem != null && chartItem.getType().equalsIgnoreCase(APIRequestParameters.EMode.RINGBACK_STATION.value())) {
            return APIRequestParameters.EMode.RBTSTATION.value();
        } else if (eMode != null) {
            return APIRequestParameters.EMode.SHUFFLE_LIST.value();
        }
        return APIRequestParameters.EMode.SONG.value();
    }

    /**
     * Default schedule with the configured type and id. It runs during construction, via
     * buildPurchaseRequest, so overrides see only fields set before that call.
     */
    public ScheduleDTO createSchedule() {
        ScheduleDTO scheduleDto = new ScheduleDTO(APIRequestParameters.ScheduleType.DEFAULT, Configuration.scheduleType);
        scheduleDto.setId(String.valueOf(Configuration.scheduleID));
        return scheduleDto;
    }

    /**
     * Build the purchase comboRequest.
     */
    public void buildPurchaseRequest() {
        IHttpBaseAPIService service = createService();
        String url = getBaseUrl();
        HashMap<String, String> queryMap = new HashMap<>();
        queryMap.put("store_id", Configuration.getStore_id());
        // Prefers the user token held by RbtUtils and falls back to the parameters' token only
        // when that is null.
        String token = RbtUtils.getUserAuthToken() == null ? requestParameters.getAuth_token() : RbtUtils.getUserAuthToken();
        queryMap.put("cred.token", token);
        DrasaTraRequestDTO drasaTra = new DrasaTraRequestDTO();
        // The asset part is sent only when there is a ringback tone, chart item or UDP asset. Its
        // id follows that same order of precedence.
        if (ringBackTone != null || chartItem != null || udpAsset != null) {
            ComboApiAssetDto asset = new ComboApiAssetDto();
            asset.setType(resolveEModeValue());

            if (ringBackTone != null) {
                asset.setId(ringBackTone.getId());
            } else if (chartItem != null) {
                asset.setId(String.valueOf(chartItem.getId()));
            } else if (udpAsset != null) {
                asset.setId(String.valueOf(udpAsset.getId()));
            }
            asset.setStatus("AVAILABLE");
            // The subtype comes from the ringback tone when it has one, else from the chart item.
            // A tone without a subtype falls through to those branches. A UDP asset gets a subtype
            // only when both eMode and eModeSubType are set.
            if (ringBackTone != null && ringBackTone.getSubType() != null) {
                APIRequestParameters.EModeSubType subType = ringBackTone.getSubType();
                Subtype ringBackSubtype = new Subtype();
                ringBackSubtype.setType(subType);
                asset.setSubType(ringBackSubtype);
            } else if (chartItem != null) {
                APIRequestParameters.EModeSubType subType = chartItem.getSubType();
                Subtype chartSubtype = new Subtype();
                chartSubtype.setType(subType);
                asset.setSubType(chartSubtype);
            } else if (udpAsset != null) {
                if (eMode != null) {
                    if (eModeSubType != null) {
                        Subtype subtype = new Subtype();
                        subtype.setType(eModeSubType);
                        asset.setSubType(subtype);
                    }
                }
            }
            drasaTra.setAsset(asset);
        }
        // The subscription part is attached only when a catalog subscription id resolves from the
        // pricing data. Each buildSubscriptionDto call builds a new object from the same fields.
        buildSubscriptionDto();
        if (buildSubscriptionDto().getCatalogSubscriptionId() != null) {
            buildSubscriptionDto().setComboApiBillingInfoDto(billingInfo);
            drasaTra.setSubscription(buildSubscriptionDto());
        }
        // The play rule uses the same condition and id precedence as the asset part, but in a
        // separate asset object.
        if (ringBackTone != null || chartItem != null || udpAsset != null) {
            ComboApiAssetDto playruleAsset = new ComboApiAssetDto();
            playruleAsset.setType(resolveEModeValue());
            if (ringBackTone != null) {
                playruleAsset.setId(ringBackTone.getId());
            } else if (chartItem != null) {
                playruleAsset.setId(String.valueOf(chartItem.getId()));
            } else if (udpAsset != null) {
                playruleAsset.setId(String.valueOf(udpAsset.getId()));
            }
            CallingParty callingParty = new CallingParty();
            // Only the first entry's value becomes the calling party, in the map's own iteration
            // order. With no contacts, the rule targets the default party with id 0.
            Map<String, String> contacts = requestParameters.getContacts();
            if (contacts != null && !contacts.isEmpty()) {
                Map.Entry<String, String> entry = contacts.entrySet().iterator().next();
                String key = entry.getKey();
                String value = entry.getValue();
                callingParty.setId(value);
                callingParty.setType(APIRequestParameters.CallingParty.CALLER.toString());
            } else {
                callingParty.setId("0");
                callingParty.setType(APIRequestParameters.CallingParty.DEFAULT.toString());
            }
            ComboApiPlayRuleDto playRule = new ComboApiPlayRuleDto();
            playRule.setCallingparty(callingParty);
            playRule.setSchedule(createSchedule());
            playRule.setAsset(playruleAsset);
            if (ringBackTone != null && ringBackTone.getSubType() != null) {
                APIRequestParameters.EModeSubType subType = ringBackTone.getSubType();
                Subtype playRuleSubType = new Subtype();
                playRuleSubType.setType(subType);
                playruleAsset.setSubType(playRuleSubType);
            } else if (chartItem != null) {
                APIRequestParameters.EModeSubType subType = chartItem.getSubType();
                Subtype subtype = new Subtype();
                subtype.setType(subType);
                playruleAsset.setSubType(subtype);
            } else if (udpAsset != null) {
                // For a UDP asset, the play rule's subtype is set only when its type equals the
                // shuffle-list value, ignoring case.
                String type = udpAsset.getType();
                if (APIRequestParameters.EMode.SHUFFLE_LIST.value().equalsIgnoreCase(type)) {
                    Subtype subtype = new Subtype();
                    subtype.setType(eModeSubType);
                    playruleAsset.setSubType(subtype);
                }
            }
            playRule.setReverse(false);
            drasaTra.setPlayrule(playRule);
            // Currency and retail id come from four pricing sources checked in order, and each
            // later match overwrites earlier values. The order is ringback individual list,
            // ringback subscription list, explicit individual pricing, explicit subscription
            // pricing. Example: a tone with only individual prices plus an explicit subscription
            // pricing ends with the subscription's currency.
            String currency = null;
            // Stays empty unless the parameters require a retail id. When one is required and a
            // pricing block matches, an explicit retail id from the parameters wins over ids from
            // pricing.
            String retailid = "";
            // The individual list counts only when the subscription list is null; an empty
            // subscription list still blocks it.
            if (individualPricings != null && !individualPricings.isEmpty() && subscriptionPricings == null) {
                PricingIndividualDTO indpricing = individualPricings.get(0);
                currency = indpricing.getCurrency();
                if (requestParameters.isRetailIdRequired()) {
                    if (requestParameters.getRetailId() != null) {
                        retailid = requestParameters.getRetailId();
                    } else if (indpricing.getID() != null) {
                        retailid = indpricing.getID();
                    }
                }
            }
            if (subscriptionPricings != null && !subscriptionPricings.isEmpty()) {
                PricingSubscriptionDTO subpricing = subscriptionPricings.get(0);
                currency = subpricing.getRetail_priceObject().getCurrency();
                if (requestParameters.isRetailIdRequired()) {
                    if (requestParameters.getRetailId() != null) {
                        retailid = requestParameters.getRetailId();
                    } else {
                        // Without an explicit id, the first song price supplies both id and
                        // currency if it has an amount. Otherwise the subscription's own retail
                        // price id is used and the currency stays the subscription's.
                        List<UserSubscriptionDTO.Song_prices> songPrices = subpricing.getSong_prices();
                        if (songPrices != null && !songPrices.isEmpty()) {
                            UserSubscriptionDTO.Song_prices songPricing = songPrices.get(0);
                            if (songPricing.getRetail_price() != null && songPricing.getRetail_price().getAmount() != null) {
                                retailid = songPricing.getRetail_price().getId();
                                currency = songPricing.getRetail_price().getCurrency();
                            } else if (subpricing.getRetail_priceObject().getId() != null) {
                                retailid = subpricing.getRetail_priceObject().getId();
                            }
                        } else if (subpricing.getRetail_priceObject().getId() != null) {
                            retailid = subpricing.getRetail_priceObject().getId();
                        }
                    }
                }
            }
            // The explicit pricing objects count only when exactly one of the two is set.
            if (pricingIndividual != null && pricingSubscription == null) {
                currency = pricingIndividual.getCurrency();
                if (requestParameters.isRetailIdRequired()) {
                    if (requestParameters.getRetailId() != null) {
                        retailid = requestParameters.getRetailId();
                    } else if (pricingIndividual.getID() != null) {
                        retailid = pricingIndividual.getID();
                    }
                }
            }
            if (pricingIndividual == null && pricingSubscription != null) {
                currency = pricingSubscription.getRetail_priceObject().getCurrency();
                if (requestParameters.isRetailIdRequired()) {
                    if (requestParameters.getRetailId() != null) {
                        retailid = requestParameters.getRetailId();
                    } else {
                        List<UserSubscriptionDTO.Song_prices> songPrices = pricingSubscription.getSong_prices();
                        if (songPrices != null && !songPrices.isEmpty()) {
                            UserSubscriptionDTO.Song_prices songPricing = songPrices.get(0);
                            if (songPricing.getRetail_price() != null && songPricing.getRetail_price().getAmount() != null) {
                                retailid = songPricing.getRetail_price().getId();
                                currency = songPricing.getRetail_price().getCurrency();
                            } else if (pricingSubscription.getRetail_priceObject().getId() != null) {
                                retailid = pricingSubscription.getRetail_priceObject().getId();
                            }
                        } else if (pricingSubscription.getRetail_priceObject().getId() != null) {
                            retailid = pricingSubscription.getRetail_priceObject().getId();
                        }
                    }
                }
            }
            ComboApiPurchaseDto purchaseDto = new ComboApiPurchaseDto(currency, "1", "34");
            purchaseDto.setRetailPriceId(retailid);
            purchaseDto.setComboApiBillingInfoDto(billingInfo);
            // Extra info is always attached with the store id. The purchase mode is set only when
            // present, and the UDS flag only when enabled.
            ComboAPIExtraInfoDto extraInfo = null;
            if (requestParameters.getPurchaseMode() != null) {
                extraInfo = new ComboAPIExtraInfoDto();
                extraInfo.setPurchase_mode(requestParameters.getPurchaseMode());
                purchaseDto.setComboApiExtraInfoDto(extraInfo);
            }
            boolean isUDSenabled = requestParameters.isUdsOption();
            if (extraInfo == null) {
                extraInfo = new ComboAPIExtraInfoDto();
            }
            if (isUDSenabled) {
                extraInfo.setUdsOption("TRUE");
            }
            extraInfo.setStoreid(Configuration.getStore_id());
            purchaseDto.setComboApiExtraInfoDto(extraInfo);
            drasaTra.setPurchase(purchaseDto);
        }
        // The call is only created here; execute sends it.
        pendingCall = service.drasaTra(url, queryMap, drasaTra);
    }

    /**
     * Resolves the catalog subscription id with the same source order and overwrite rule as the
     * pricing in buildPurchaseRequest. A subscription pricing without a catalog id falls back to
     * its own id. Billing info is added when present. Extra info always carries the store id and
     * purchase mode, plus third-party billing info when given.
     */
    public final ComboApiSubscriptionDto buildSubscriptionDto() {
        String subportalid = null;
        if (individualPricings != null && !individualPricings.isEmpty() && subscriptionPricings == null) {
            PricingIndividualDTO pricingIndividualDTO = individualPricings.get(0);
            subportalid = pricingIndividualDTO.getCatalogSubscriptionId();
        }
        if (subscriptionPricings != null && !subscriptionPricings.isEmpty()) {
            PricingSubscriptionDTO pricingSubscriptionDTO = subscriptionPricings.get(0);
            subportalid = pricingSubscriptionDTO.getCatalog_subscription_id();
            if (subportalid == null) {
                subportalid = pricingSubscriptionDTO.getId();
            }
        }
        if (pricingIndividual != null && pricingSubscription == null) {
            subportalid = pricingIndividual.getCatalogSubscriptionId();
        }
        if (pricingIndividual == null && pricingSubscription != null) {
            subportalid = pricingSubscription.getCatalog_subscription_id();
            if (subportalid == null) {
                subportalid = pricingSubscription.getId();
            }
        }
        // A null id here makes buildPurchaseRequest leave the subscription out of the request.
        ComboApiSubscriptionDto subscriptionDto = new ComboApiSubscriptionDto(null, subportalid);
        if (billingInfo != null) {
            subscriptionDto.setComboApiBillingInfoDto(billingInfo);
        }
        ComboApiSubscriptionDto.ExtraInfoDto extraInfo = null;
        if (thirdPartyBillingInfo != null) {
            extraInfo = new ComboApiSubscriptionDto.ExtraInfoDto();
            extraInfo.setThirdparty_billing_info(thirdPartyBillingInfo);
            subscriptionDto.setExtraInfoDto(extraInfo);
        }
        if (extraInfo == null) {
            extraInfo = new ComboApiSubscriptionDto.ExtraInfoDto();
        }
        extraInfo.setStoreid(Configuration.getStore_id());
        extraInfo.setPurchase_mode(requestParameters.getPurchaseMode());
        subscriptionDto.setExtraInfoDto(extraInfo);
        return subscriptionDto;
    }

    /**
     * Exceptions from cancelling are printed and swallowed, so cancel does not pass them on.
     */
    @Override public void cancel() {
        if (pendingCall != null) {
            try {
                pendingCall.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Needs pendingCall to be built, which the constructor does. Each call counts toward
     * retryCount.
     */
    @Override public void execute() {
        retryCount++;
        pendingCall.enqueue(new Callback<DrasaTraResponseDTO>() {
            // Transport failures go straight to the callback, with no token retry.
            @Override public void onFailure(Call<DrasaTraResponseDTO> failed, Throwable t) {
                t.getMessage();
                if (callback != null) {
                    callback.failure(buildError(t));
                }
            }

            @Override public void onResponse(Call<DrasaTraResponseDTO> call, Response<DrasaTraResponseDTO> response) {
                if (response.isSuccessful()) {
                    if (callback != null) {
                        // The callback gets the body before the cached subscription is touched.
                        // The cache work below runs only when a callback exists.
                        callback.success(response.body());
                        boolean ispurchaseSuccess = false;
                        if (response.body().getSubscription() != null && response.body().getSubscription().getStatus() != null) {
                            // The purchase counts as done when the status is ACTIVE or
                            // ACTIVATION_PENDING, ignoring case, and a class of service is
                            // present.
                            if (response.body().getSubscription().getStatus().equalsIgnoreCase(APIRequestParameters.UserType.ACTIVE.getValue()) ||
                                    response.body().getSubscription().getStatus().equalsIgnoreCase(APIRequestParameters.UserType.ACTIVATION_PENDING.getValue())) {
                                if (response.body().getSubscription().getClass_of_service() != null) {
                                    ispurchaseSuccess = true;
                                }
                            }
                        }
                        if (response.body().getSubscription() != null) {
                            if (ispurchaseSuccess) {
                                DrasaTraResponseDTO.Subscription subscription_combo = response.body().getSubscription();
                                // Updates the cached user subscription only if one is already
                                // held; none is created otherwise.
                                UserSubscriptionDTO userSubscriptionDTO = RbtUtils.getUserSubscription();
                                if (userSubscriptionDTO != null) {
                                    userSubscriptionDTO.setCatalog_subscription_id(String.valueOf(subscription_combo.getCatalog_subscription_id()));
                                    userSubscriptionDTO.setStatus(subscription_combo.getStatus());
                                    userSubscriptionDTO.setClass_of_service(subscription_combo.getClass_of_service());
                                    RbtUtils.cachedUserSubscription = userSubscriptionDTO;
                                }
                            } else { //call subscription fetcher api
                                // A SubscriptionFetcher is created with NoOpCallback, so whatever
                                // it reports is ignored here.
                                new SubscriptionFetcher(new NoOpCallback());
                            }
                        }
                    }
                } else {
                    try {
                        // Non-2xx responses go through handleErrorBody, which may refresh the
                        // token and re-execute. A failure to read the body becomes a general
                        // error.
                        handleErrorBody(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                        callback.failure(buildGeneralError(e));
                    }
                }
            }
        });
    }
}
