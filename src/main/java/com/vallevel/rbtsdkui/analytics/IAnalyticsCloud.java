/*
 * Declares the analytics reporting contract. It has one method per user action (setting,
 * confirming, second consent, upgrading, previewing, searching, activation and deactivation,
 * name-tune creation, SDK launch and exit), a generic sendEvent, and user-property methods. Prices
 * are typed Object and travel with the pricing DTOs and a dimensions map. getSetEventParams and
 * attachUserCurrentPlanAndStatus return parameter maps instead of sending anything.
 */
package com.vallevel.rbtsdkui.analytics;

import com.vallevel.rbtsdkui.http.api_action.dtos.PricingSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.PricingIndividualDTO;

import java.util.HashMap;
import java.util.Map;

import androidx.collection.ArrayMap;

public interface IAnalyticsCloud {

    void sendSetClickEvent(String chartName, RingBackToneDTO ringBackToneDTO);

    /**
     * Shorter overload of the confirm event. It takes no separate chartId and otherwise has the
     * same parameters as the overload below.
     */
    void sendSetConfirmEvent(String tuneId, String chartName, Object price, PricingSubscriptionDTO pricingSubscriptionDTO, PricingIndividualDTO pricingIndividualDTO, Map<String, String> dimensionsMap);

    void sendSetConfirmEvent(String tuneId, String chartId, String chartName, Object price, PricingSubscriptionDTO pricingSubscriptionDTO, PricingIndividualDTO pricingIndividualDTO, Map<String, String> dimensionsMap);

    void sendPriceDisplayEvent(String tuneId, Object price, String chartName);

    void sendSearchEvent(String searchString, String resultCount, String subscriptionType, String tuneBaseInusePlayed, boolean status, boolean isDSPR);

    void sendPreviewEvent(String planType, boolean isUserSubscribed, RingBackToneDTO ringBackTone);

    void sendSecondConsentEvent(String tuneId, String chartName, Object price, PricingSubscriptionDTO pricingSubscriptionDTO, PricingIndividualDTO pricingIndividualDTO, Map<String, String> dimensionsMap, String subType, String source);

    void sendPlanUpgradeEvent(String upgradePlanType, Object price, PricingSubscriptionDTO pricingSubscriptionDTO, PricingIndividualDTO pricingIndividualDTO, Map<String, String> dimensionsMap,String upgradePlan, String chartName, boolean isUserSubscribed);

    void sendActivationEvent(String source,String chartName);

    void sendDeactivationEvent(String source,String sourceSelectedName);

    /**
     * Takes a numeric event id. AnalyticsUtils.getEventName turns ids 1 to 25 into names, except
     * 22, which has no name.
     */
    void sendEvent(int eventId, ArrayMap<String, Object> arrayMap);

    /**
     * The only user-property method that takes its values from the caller, as a HashMap. The three
     * no-argument ones below take no input.
     */
    void setUserProperty(HashMap<String, Object> hashMap);

    void createUserProperties();

    void updateUserProperties();

    void setUserProperties();

    /**
     * Takes an ArrayMap and returns an ArrayMap. The signature alone does not say whether the
     * result is the same instance.
     */
    ArrayMap<String, Object> attachUserCurrentPlanAndStatus(ArrayMap<String, Object> arrayMap);

    void sendContentLanguageSelectionEvent(String msisdn,String language);

    void sendContactPermissionSelection(boolean action);

    void sendCreateNameTuneEvent(String tuneName,String tuneId,String userName);

    void sendPersonalizedShuffleStateEvent(String planType,boolean isEnabled);

    /**
     * Has the same parameters as the longer sendSetConfirmEvent overload but returns the event
     * parameters as a map rather than sending them.
     */
    ArrayMap<String, Object> getSetEventParams(String tuneId, String chartId, String chartName, Object price, PricingSubscriptionDTO pricingSubscriptionDTO, PricingIndividualDTO pricingIndividualDTO, Map<String, String> dimensionsMap);

    void sendRBTSDKLaunchedEvent(String eventFlow, String deepLink, String deepLinkOrigin);

    void sendRBTSDKExitEvent(String msisdn, String exitStatus, String reason);

}
