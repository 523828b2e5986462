/*
 * Turns SDK screens' actions into analytics events and gathers user properties for a ringback-tone
 * SDK, passing events on to a listener held by SdkState. Each send method fills an ArrayMap with
 * "rbtsdk_" keys taken from content DTOs, pricing DTOs, the user subscription and bootstrap state.
 * It then hands that map and a numeric event id to sendEvent, which resolves the name, drops null
 * values and copies the rest into a Bundle. Purchase-flow events share getSetEventParams and then
 * attachUserCurrentPlanAndStatus. User properties flow from setUserProperties into
 * setUserProperty, and one shared instance is reached through getInstance.
 */
package com.vallevel.rbtsdkui.analytics;

import app.rbt.SdkState;
import app.rbt.RbtUtils;
import app.rbt.SdkBootstrap;
import app.rbt.StringHelpers;
import app.api.PreferenceStore;
import app.api.RbtContentApi;
import app.authflow.RingbackApi;
import androidx.collection.ArrayMap;
import tasks.TaskRunnable;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.activity.k_2;

import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.PricingSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.UserInfoDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.UserSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.AvailabilityDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.PricingIndividualDTO;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Implements IAnalyticsCloud as a process-wide singleton; the private constructor forces callers
 * through getInstance, so every caller shares the same object.
 */
public class AnalyticsCloud implements IAnalyticsCloud {
    /**
     * Declared volatile so that, with the double-checked locking in getInstance, a thread that
     * reads a non-null reference also sees a fully constructed object.
     */
    private static volatile IAnalyticsCloud mCloud;
    public PreferenceStore sharedPrefProvider;

    private AnalyticsCloud() {
    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check inside the lock stops two threads that both saw null from each creating
     * an instance.
     */
    public static IAnalyticsCloud getInstance() {
        if (mCloud == null) {
            synchronized (AnalyticsCloud.class) {
                if (mCloud == null) {
                    mCloud = new AnalyticsCloud();
                }
            }
        }

        return mCloud;
    }

    /**
     * Private path into setUserProperties; it does the work on whichever thread calls it, and
     * runUserPropertiesTask is the static way in from outside the class.
     */
    private void setUserPropertiesInBackground() {
        setUserProperties();
    }

    @Override
    public ArrayMap<String, Object> attachUserCurrentPlanAndStatus(ArrayMap<String, Object> arrayMap) {
        RbtContentApi serviceManager = SdkState.getInstance().getServiceManager();
        // Throws NullPointerException when SdkState holds no service manager, so this method and
        // every event that calls it need the SDK to be initialised first.
        Objects.requireNonNull(serviceManager);
        UserSubscriptionDTO userSubscription = RbtUtils.getUserSubscription();
        if (userSubscription != null) {
            if (userSubscription.getCatalog_subscription() != null)
                arrayMap.put("rbtsdk_user_current_plan", userSubscription.getCatalog_subscription().getName());
            arrayMap.put("rbtsdk_user_status", AnalyticsUtils.getUserStatus(userSubscription.getStatus()));
        }
        return arrayMap;
    }

    @Override
    public void createUserProperties() {
        // The user properties are built off the calling thread.
        new Thread(new TaskRunnable(this, 1)).start();
    }

    @Override
    public ArrayMap<String, Object> getSetEventParams(String source, String networkType, String purchaseType, Object content, PricingSubscriptionDTO pricingSubscriptionDTO, PricingIndividualDTO pricingIndividualDTO, Map<String, String> map) {
        String genreName;
        String userType;
        String language;
        String tuneType;
        String tuneId;
        String subType;
        // Starts as null because the branch with no plan assigns only planName. The other tune and
        // plan locals are set on every branch.
        String planId = null;
        String planName;
        String tuneName;
        String canonicalName;
        StringBuilder callerBuilder = new StringBuilder();
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        if (content instanceof RingBackToneDTO) {
            RingBackToneDTO ringBackToneDTO = (RingBackToneDTO) content;
            String id = ringBackToneDTO.getId();
            // The track name wins when it is non-empty. For example, a track name of "" and a name
            // of "Song" gives "Song".
            tuneName = !TextUtils.isEmpty(ringBackToneDTO.getTrackName()) ? ringBackToneDTO.getTrackName() : ringBackToneDTO.getName();
            tuneType = AnalyticsUtils.getTuneType(ringBackToneDTO.getType());
            // The subtype depends on the source as well as the content's type and subtype, so the
            // same tune can report different subtypes from different screens.
            subType = AnalyticsUtils.getSubType(source, ringBackToneDTO.getType(), ringBackToneDTO.getSubType());
            canonicalName = ringBackToneDTO.getCanonicalName();
            language = ringBackToneDTO.getLanguage();
            genreName = ringBackToneDTO.getGenreName();
            tuneId = id;
        } else if (content instanceof ChartItemDTO) {
            ChartItemDTO chartItemDTO = (ChartItemDTO) content;
            // Chart ids go through String.valueOf, so the tune id key holds a String here just as
            // it does for a ringback tone.
            tuneId = String.valueOf(chartItemDTO.getId());
            tuneName = !TextUtils.isEmpty(chartItemDTO.getCaption()) ? chartItemDTO.getCaption() : chartItemDTO.getChartName();
            tuneType = AnalyticsUtils.getTuneType(chartItemDTO.getType());
            subType = AnalyticsUtils.getSubType(source, chartItemDTO.getType(), chartItemDTO.getSubType());
            canonicalName = chartItemDTO.getCanonicalName();
            // Charts supply no language or genre, so those optional keys are skipped further down.
            language = null;
            genreName = null;
        } else {
            genreName = null;
            tuneId = null;
            tuneType = null;
            tuneName = null;
            subType = null;
            canonicalName = null;
            language = null;
        }
        // The user type here follows whether the auth flow is enabled. sendPreviewEvent and
        // sendSetClickEvent instead use RingbackApi.isSubscriptionActive for the same key.
        userType = SdkBootstrap.isAuthFlowEnabled() ? "Existing" : "New";
        // Any non-empty caller map gives "Special caller", whatever it contains; a null or empty
        // map gives "All". For example, a map with one number in it yields "Special caller".
        StringBuilder append = callerBuilder.append((map == null || map.size() <= 0) ? "All" : "Special caller");
        // When both pricing objects are passed, the subscription plan wins and the individual one
        // is ignored. The plan name falls back to the short description when the name is empty.
        if (pricingSubscriptionDTO != null) {
            planId = pricingSubscriptionDTO.getId();
            planName = !TextUtils.isEmpty(pricingSubscriptionDTO.getName()) ? pricingSubscriptionDTO.getName() : pricingSubscriptionDTO.getShort_description();
        } else if (pricingIndividualDTO != null) {
            // For an individual price, the plan id is its catalog subscription id and the plan
            // name is its getID() value.
            String catalogSubscriptionId = pricingIndividualDTO.getCatalogSubscriptionId();
            planName = pricingIndividualDTO.getID();
            planId = catalogSubscriptionId;
        } else {
            planName = null;
        }
        arrayMap.put("rbtsdk_source", source);
        arrayMap.put("rbtsdk_tune_id", tuneId);
        arrayMap.put("rbtsdk_tune_name", tuneName);
        arrayMap.put("rbtsdk_tune_type", tuneType);
        arrayMap.put("rbtsdk_tune_subtype", subType);
        arrayMap.put("rbtsdk_user_type", userType);
        arrayMap.put("rbtsdk_caller", append.toString());
        arrayMap.put("rbtsdk_purchase_plan_id", planId);
        arrayMap.put("rbtsdk_purchase_plan_name", planName);
        arrayMap.put("rbtsdk_purchase_type", purchaseType);
        arrayMap.put("rbtsdk_network_type", networkType);
        // The canonical name is mapped through AnalyticsUtils.getAnalyticsChartName before it is
        // sent as the category name.
        if (!TextUtils.isEmpty(canonicalName)) {
            arrayMap.put("rbtsdk_category_name", AnalyticsUtils.getAnalyticsChartName(canonicalName));
        }
        if (!TextUtils.isEmpty(language)) {
            arrayMap.put("rbtsdk_tune_language", language);
        }
        if (!TextUtils.isEmpty(genreName)) {
            arrayMap.put("rbtsdk_tune_genre", genreName);
        }
        return arrayMap;
    }

    @Override
    public void sendActivationEvent(String msisdn, String status) {
        // Sent as event 25. Plan, msisdn and status are all added only when a subscription with a
        // catalog subscription exists. Otherwise the map stays empty and sendEvent drops it, so no
        // event is fired.
        RbtContentApi serviceManager = SdkState.getInstance().getServiceManager();
        Objects.requireNonNull(serviceManager);
        final UserSubscriptionDTO userSubscription = RbtUtils.getUserSubscription();
        // Double-brace initialisation builds an anonymous ArrayMap subclass whose initializer runs
        // before sendEvent receives the map. It reads the captured final subscription and the
        // method arguments.
        sendEvent(25, new ArrayMap<String, Object>() {
            {
                if (userSubscription != null && userSubscription.getCatalog_subscription() != null) {
                    put("rbtsdk_user_current_plan", userSubscription.getCatalog_subscription().getName());
                    put("rbtsdk_user_msisdn", msisdn);
                    put("rbtsdk_status", status);
                }
            }
        });
    }

    @Override
    public void sendContactPermissionSelection(boolean isGranted) {
        // The permission status is a Boolean, so sendEvent stores it with putBoolean rather than
        // as a string.
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("rbtsdk_source", "contact_view");
        arrayMap.put("rbtsdk_permission_type", "contact");
        arrayMap.put("rbtsdk_permission_status", isGranted);
        sendEvent(21, arrayMap);
    }

    @Override
    public void sendContentLanguageSelectionEvent(String source, String languages) {
        // A null or empty language string sends nothing.
        if (TextUtils.isEmpty(languages)) {
            return;
        }
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("rbtsdk_source", source);
        // Trims first, then turns every comma into " / ". For example, " hi,en " becomes "hi,en"
        // and then "hi / en".
        arrayMap.put("rbtsdk_language_selected", languages.trim().replaceAll(",", " / "));
        sendEvent(14, arrayMap);
    }

    @Override
    public void sendCreateNameTuneEvent(final String searchQuery, final String language, final String voice) {
        // All three values are put even when null. Because sendEvent checks the size before
        // stripping nulls, three null arguments still reach the listener, carrying an empty
        // Bundle.
        sendEvent(19, new ArrayMap<String, Object>() {
            {
                put("rbtsdk_name", searchQuery);
                put("rbtsdk_language", language);
                put("rbtsdk_voice", voice);
            }
        });
    }

    @Override
    public void sendDeactivationEvent(String msisdn, String status) {
        // Same gating as sendActivationEvent but sent as event 24. Without a catalog subscription
        // the map is empty and no event fires.
        RbtContentApi serviceManager = SdkState.getInstance().getServiceManager();
        Objects.requireNonNull(serviceManager);
        final UserSubscriptionDTO userSubscription = RbtUtils.getUserSubscription();
        sendEvent(24, new ArrayMap<String, Object>() {
            {
                if (userSubscription != null && userSubscription.getCatalog_subscription() != null) {
                    put("rbtsdk_user_current_plan", userSubscription.getCatalog_subscription().getName());
                    put("rbtsdk_user_msisdn", msisdn);
                    put("rbtsdk_status", status);
                }
            }
        });
    }

    @Override
    public void sendEvent(int eventId, ArrayMap<String, Object> arrayMap) {
        if (arrayMap != null && arrayMap.size() > 0) {
            String eventName = AnalyticsUtils.getEventName(eventId);
            if (TextUtils.isEmpty(eventName)) {
                return;
            }
            // Removes every entry whose value is null. This changes the caller's map, so a map
            // passed in here loses those keys.
            arrayMap.values().removeAll(Collections.singleton(null));
            // The Bundle is built and delivered only when k_2.E() returns true; otherwise the call
            // ends after the nulls are stripped.
            if (k_2.E()) {
                Bundle bundle = new Bundle();
                for (Map.Entry<String, Object> entry : arrayMap.entrySet()) {
                    Object value = entry.getValue();
                    if (value != null) {
                        // Only String, Integer, Float and Boolean values are copied. Any other
                        // type, such as Long or Double, is left out of the Bundle without notice.
                        if (value instanceof String) {
                            bundle.putString(entry.getKey(), (String) entry.getValue());
                        } else if (value instanceof Integer) {
                            bundle.putInt(entry.getKey(), (Integer) entry.getValue());
                        } else if (value instanceof Float) {
                            bundle.putFloat(entry.getKey(), (Float) entry.getValue());
                        } else if (value instanceof Boolean) {
                            bundle.putBoolean(entry.getKey(), (Boolean) entry.getValue());
                        }
                    }
                }
                // The listener is read from SdkState at send time; when none is registered, the
                // event is dropped after the Bundle is built.
                if (SdkState.getInstance().analyticsListener != null)
                    SdkState.getInstance().analyticsListener.onEvent(eventName, bundle);
            }
        }
    }

    @Override
    public void sendPersonalizedShuffleStateEvent(String source, boolean enabled) {
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("rbtsdk_source", source);
        arrayMap.put("rbtsdk_state_of_personalized_shuffle", enabled ? "Enabled" : "Disabled");
        sendEvent(13, arrayMap);
    }

    @Override
    public void sendPlanUpgradeEvent(String source, Object content, PricingSubscriptionDTO pricingSubscriptionDTO, PricingIndividualDTO pricingIndividualDTO, Map<String, String> map, String fromPlanId, String toPlanId, boolean confirmed) {
        if (content == null) {
            return;
        }
        // The upgrade keys are added to the shared map before attachUserCurrentPlanAndStatus, so
        // they are sent together in one event.
        ArrayMap<String, Object> setEventParams = getSetEventParams(source, null, pricingSubscriptionDTO != null ? "Both" : pricingIndividualDTO != null ? "Tune" : null, content, pricingSubscriptionDTO, pricingIndividualDTO, map);
        setEventParams.put("rbtsdk_upgrade_from_plan_id", fromPlanId);
        setEventParams.put("rbtsdk_upgrade_to_plan_id", toPlanId);
        setEventParams.put("rbtsdk_user_upgrade_status", confirmed ? "Confirm" : "Cancel");
        sendEvent(3, attachUserCurrentPlanAndStatus(setEventParams));
    }

    @Override
    public void sendPreviewEvent(final String callerSource, boolean previewState, final RingBackToneDTO ringBackToneDTO) {
        if (ringBackToneDTO == null) {
            return;
        }
        ArrayMap<String, Object> arrayMap = new ArrayMap<String, Object>() {
            {
                put("rbtsdk_source", callerSource);
                put("rbtsdk_tune_id", ringBackToneDTO.getId());
                put("rbtsdk_tune_name", !TextUtils.isEmpty(ringBackToneDTO.getTrackName()) ? ringBackToneDTO.getTrackName() : ringBackToneDTO.getName());
                put("rbtsdk_tune_type", AnalyticsUtils.getTuneType(ringBackToneDTO.getType()));
                put("rbtsdk_tune_subtype", AnalyticsUtils.getSubType(callerSource, ringBackToneDTO.getType(), ringBackToneDTO.getSubType()));
                RbtContentApi serviceManager = SdkState.getInstance().getServiceManager();
                // This check runs inside the anonymous map's initializer, so a missing service
                // manager throws while the map is being constructed and no event is sent.
                Objects.requireNonNull(serviceManager);
                put("rbtsdk_user_type", RingbackApi.isSubscriptionActive() ? "Existing" : "New");
                if (!TextUtils.isEmpty(ringBackToneDTO.getCanonicalName())) {
                    put("rbtsdk_category_name", AnalyticsUtils.getAnalyticsChartName(ringBackToneDTO.getCanonicalName()));
                }
                put("rbtsdk_tune_language", ringBackToneDTO.getLanguage());
                put("rbtsdk_tune_genre", ringBackToneDTO.getGenreName());
                put("rbtsdk_preview_content", "Audio");
            }
        };
        sendEvent(16, attachUserCurrentPlanAndStatus(arrayMap));
    }

    @Override
    public void sendPriceDisplayEvent(String source, Object content, String failureReason) {
        String displayStatus;
        int planCount;
        String canonicalName;
        String displayObject;
        StringBuilder callerBuilder;
        callerBuilder = new StringBuilder();
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        boolean isRingBackTone = content instanceof RingBackToneDTO;
        displayStatus = "N0";
        displayObject = null;
        planCount = 0;
        if (isRingBackTone) {
            RingBackToneDTO ringBackToneDTO = (RingBackToneDTO) content;
            canonicalName = ringBackToneDTO.getCanonicalName();
            List<PricingSubscriptionDTO> pricingSubscriptionDTOS = ringBackToneDTO.getPricingSubscriptionDTOS();
            List<PricingIndividualDTO> pricingIndividualDTOS = ringBackToneDTO.getPricingIndividualDTOS();
            // Subscription plans take precedence; individual plans are used only when the
            // subscription list is null or empty. The count includes null or unnamed entries that
            // the joined string skips, so the count can be larger than the number of listed names.
            if (pricingSubscriptionDTOS != null && pricingSubscriptionDTOS.size() > 0) {
                planCount = pricingSubscriptionDTOS.size();
                for (PricingSubscriptionDTO pricingSubscriptionDTO : pricingSubscriptionDTOS) {
                    if (pricingSubscriptionDTO != null && !TextUtils.isEmpty(pricingSubscriptionDTO.getName())) {
                        // The comma is written only before the second and later names, so two
                        // plans give "A,B" and not ",A,B".
                        if (callerBuilder.length() > 0) {
                            callerBuilder.append(",");
                        }
                        callerBuilder.append(pricingSubscriptionDTO.getName());
                    }
                }
                displayObject = "subscription plan";
            } else if (pricingIndividualDTOS != null && pricingIndividualDTOS.size() > 0) {
                planCount = pricingIndividualDTOS.size();
                for (PricingIndividualDTO pricingIndividualDTO : pricingIndividualDTOS) {
                    // An individual plan is listed only when it has a short description, but what
                    // gets appended is its getID() value, not the description.
                    if (pricingIndividualDTO != null && !TextUtils.isEmpty(pricingIndividualDTO.getShortDescription())) {
                        if (callerBuilder.length() > 0) {
                            callerBuilder.append(",");
                        }
                        callerBuilder.append(pricingIndividualDTO.getID());
                    }
                }
                displayObject = "content pricing plan";
            }
            displayStatus = "Yes";
        } else {
            if (content instanceof ChartItemDTO) {
                ChartItemDTO chartItemDTO = (ChartItemDTO) content;
                canonicalName = chartItemDTO.getCanonicalName();
                if (chartItemDTO.getAvailability() != null && chartItemDTO.getAvailability().size() > 0) {
                    // Only the first availability entry is read; individual plans in later entries
                    // are neither counted nor listed.
                    List<PricingIndividualDTO> individual = chartItemDTO.getAvailability().get(0).getIndividual();
                    if (individual != null && individual.size() > 0) {
                        planCount = individual.size();
                        for (PricingIndividualDTO pricingIndividualDTO2 : individual) {
                            if (pricingIndividualDTO2 != null && !TextUtils.isEmpty(pricingIndividualDTO2.getShortDescription())) {
                                if (callerBuilder.length() > 0) {
                                    callerBuilder.append(",");
                                }
                                callerBuilder.append(pricingIndividualDTO2.getID());
                            }
                        }
                        displayObject = "content pricing plan";
                    }
                }
                displayStatus = "Yes";
            } else if (content instanceof List) {
                canonicalName = null;
                try {
                    List list = (List) content;
                    if (list.size() > 0) {
                        List<PricingIndividualDTO> individual2 = ((AvailabilityDTO) list.get(0)).getIndividual();
                        if (individual2 != null && individual2.size() > 0) {
                            planCount = individual2.size();
                            try {
                                for (PricingIndividualDTO pricingIndividualDTO3 : individual2) {
                                    if (pricingIndividualDTO3 != null && !TextUtils.isEmpty(pricingIndividualDTO3.getShortDescription())) {
                                        if (callerBuilder.length() > 0) {
                                            callerBuilder.append(",");
                                        }
                                        callerBuilder.append(pricingIndividualDTO3.getID());
                                    }
                                }
                            } catch (Exception e) {
                                // The plans stay counted even if listing their names fails.
                            }
                            displayObject = "content pricing plan";
                        }
                    }
                } catch (Exception e) {
                    // Not a list of availabilities: no plans are reported.
                }
                displayStatus = "Yes";
            } else {
                // A caller-supplied reason is used when non-empty; otherwise a fixed default
                // reason is recorded.
                if (!TextUtils.isEmpty(failureReason)) {
                    arrayMap.put("rbtsdk_failure_reason", failureReason);
                } else {
                    arrayMap.put("rbtsdk_failure_reason", "backend did not return any plans");
                }
                canonicalName = null;
            }
        }
        arrayMap.put("rbtsdk_display_status", displayStatus);
        arrayMap.put("rbtsdk_source", source);
        // The plan keys are added only when a display object was set, which means some plan list
        // was non-empty. The count is an Integer, so it is stored with putInt.
        if (!TextUtils.isEmpty(displayObject)) {
            arrayMap.put("rbtsdk_display_object", displayObject);
            arrayMap.put("rbtsdk_number_of_plans_displayed", planCount);
            arrayMap.put("rbtsdk_plan_name_and_order", callerBuilder.toString());
        }
        if (!TextUtils.isEmpty(canonicalName)) {
            arrayMap.put("rbtsdk_category_name", AnalyticsUtils.getAnalyticsChartName(canonicalName));
        }
        sendEvent(9, arrayMap);
    }

    @Override
    public void sendRBTSDKExitEvent(final String operatorName, final String msisdn, final String userSelectedLanguage) {
        final String userType = SdkBootstrap.isAuthFlowEnabled() ? "Existing" : "New";
        sendEvent(23, new ArrayMap<String, Object>() {
            {
                put("rbtsdk_operator_name", operatorName);
                put("rbtsdk_version", "2.1.48_vc");
                put("rbtsdk_os", "android");
                put("rbtsdk_user_msisdn", msisdn);
                put("rbtsdk_user_type", userType);
                put("rbtsdk_user_browsing_language", userSelectedLanguage);
            }
        });
    }

    @Override
    public void sendRBTSDKLaunchedEvent(final String operatorName, final String msisdn, final String userSelectedLanguage) {
        final String userType = SdkBootstrap.isAuthFlowEnabled() ? "Existing" : "New";
        sendEvent(20, new ArrayMap<String, Object>() {
            {
                put("rbtsdk_operator_name", operatorName);
                put("rbtsdk_version", "2.1.48_vc");
                put("rbtsdk_os", "android");
                put("rbtsdk_user_msisdn", msisdn);
                put("rbtsdk_user_type", userType);
                put("rbtsdk_user_browsing_language", userSelectedLanguage);
            }
        });
    }

    @Override
    public void sendSearchEvent(final String keyword, final String searchClickSource, final String tag, final String tagType, final boolean searchModeTextOrVoice, final boolean searchResultStatusSuccess) {
        // Nothing is sent unless a keyword or a tag is present; a tag search with an empty keyword
        // still goes out.
        if (TextUtils.isEmpty(keyword) && TextUtils.isEmpty(tag)) {
            return;
        }
        final boolean isAuthFlow = SdkBootstrap.isAuthFlowEnabled();
        sendEvent(17, new ArrayMap<String, Object>() {
            {
                put("rbtsdk_keyword", keyword);
                // A true flag means text search and false means voice search. The result flag maps
                // true to "Yes" and false to the other status string.
                put("rbtsdk_search_mode", searchModeTextOrVoice ? "Text" : "Voice");
                put("rbtsdk_tag", tag);
                put("rbtsdk_tag_type", tagType);
                put("rbtsdk_search_source", searchClickSource);
                put("rbtsdk_results_shown", searchResultStatusSuccess ? "Yes" : "N0");
                put("rbtsdk_user_type", isAuthFlow ? "Existing" : "New");
            }
        });
    }

    @Override
    public void sendSecondConsentEvent(String source, String networkType, Object content, PricingSubscriptionDTO pricingSubscriptionDTO, PricingIndividualDTO pricingIndividualDTO, Map<String, String> map, String consentType, String consent) {
        ArrayMap<String, Object> setEventParams = getSetEventParams(source, networkType, pricingSubscriptionDTO != null ? "Both" : pricingIndividualDTO != null ? "Tune" : null, content, pricingSubscriptionDTO, pricingIndividualDTO, map);
        if (setEventParams == null) {
            return;
        }
        if (pricingSubscriptionDTO != null) {
            setEventParams.put("rbtsdk_purchase_plan_type", pricingSubscriptionDTO.isAutoRenewalPack() ? "autorenewal" : "onetime");
        }
        setEventParams.put("rbtsdk_user_consent_type", consentType);
        setEventParams.put("rbtsdk_user_consent", consent);
        sendEvent(4, attachUserCurrentPlanAndStatus(setEventParams));
    }

    @Override
    public void sendSetClickEvent(final String callerSource, final RingBackToneDTO ringBackToneDTO) {
        if (ringBackToneDTO == null) {
            return;
        }
        ArrayMap<String, Object> arrayMap = new ArrayMap<String, Object>() {
            {
                put("rbtsdk_source", callerSource);
                put("rbtsdk_tune_id", ringBackToneDTO.getId());
                put("rbtsdk_tune_name", !TextUtils.isEmpty(ringBackToneDTO.getTrackName()) ? ringBackToneDTO.getTrackName() : ringBackToneDTO.getName());
                put("rbtsdk_tune_type", AnalyticsUtils.getTuneType(ringBackToneDTO.getType()));
                put("rbtsdk_tune_subtype", AnalyticsUtils.getSubType(callerSource, ringBackToneDTO.getType(), ringBackToneDTO.getSubType()));
                RbtContentApi serviceManager = SdkState.getInstance().getServiceManager();
                Objects.requireNonNull(serviceManager);
                put("rbtsdk_user_type", RingbackApi.isSubscriptionActive() ? "Existing" : "New");
                if (!TextUtils.isEmpty(ringBackToneDTO.getCanonicalName())) {
                    put("rbtsdk_category_name", AnalyticsUtils.getAnalyticsChartName(ringBackToneDTO.getCanonicalName()));
                }
                put("rbtsdk_tune_language", ringBackToneDTO.getLanguage());
                put("rbtsdk_tune_genre", ringBackToneDTO.getGenreName());
            }
        };
        sendEvent(1, attachUserCurrentPlanAndStatus(arrayMap));
    }

    @Override
    public void sendSetConfirmEvent(String source, String networkType, Object content, PricingSubscriptionDTO pricingSubscriptionDTO, PricingIndividualDTO pricingIndividualDTO, Map<String, String> map) {
        sendSetConfirmEvent(source, networkType, pricingSubscriptionDTO != null ? "Both" : pricingIndividualDTO != null ? "Tune" : null, content, pricingSubscriptionDTO, pricingIndividualDTO, map);
    }

    @Override
    public void setUserProperties() {
        if (!k_2.E()) {
            return;
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        PreferenceStore prefs = PreferenceStore.getInstance(SdkState.appContext);
        RbtContentApi serviceManager = SdkState.getInstance().getServiceManager();
        UserInfoDTO userInfo = RbtUtils.getUserInfo();
        UserSubscriptionDTO userSubscription = RbtUtils.getUserSubscription();
        if (prefs.hasContentLanguage()) {
            // Missing preferences give an empty string rather than null, so the key is still sent
            // when a content language is flagged.
            hashMap.put("Content_language", prefs.getPreferences() != null ? prefs.getPreferences().getString("user_selected_languages", "") : "");
        }
        // Runs after the preferences are read but before any subscription keys are added; without
        // a service manager this throws and no properties are set.
        Objects.requireNonNull(serviceManager);
        hashMap.put("Subscribed", RingbackApi.isSubscriptionActive() ? "Subscribed" : "Not subscribed yet");
        // The timestamp is stored as its decimal string, so a missing preference store or missing
        // key gives "0".
        hashMap.put("Subscription_date", String.valueOf(prefs.getPreferences() != null ? prefs.getPreferences().getLong("last_subscription_time_stamp", 0L) : 0L));
        if (userInfo != null) {
            hashMap.put("User_Id", userInfo.getId());
            hashMap.put("Operator", userInfo.getOperator_name());
        }
        if (userSubscription != null) {
            hashMap.put("Circle", userSubscription.getCircle());
            if (userSubscription.getCatalog_subscription() != null) {
                hashMap.put("Subscription_plan_id", userSubscription.getCatalog_subscription().getId());
                hashMap.put("Subscription_plan", userSubscription.getCatalog_subscription().getName());
                String validity = null;
                if (userSubscription.getCatalog_subscription().getPeriod() != null) {
                    String length = userSubscription.getCatalog_subscription().getPeriod().getLength();
                    String unit = userSubscription.getCatalog_subscription().getPeriod().getUnit();
                    // Validity is set only when both length and unit are non-empty, built from
                    // length, a space and unit through StringHelpers.concat3. Otherwise it stays
                    // null and is stripped later.
                    if (!TextUtils.isEmpty(length) && !TextUtils.isEmpty(unit)) {
                        validity = StringHelpers.concat3(length, " ", unit);
                    }
                }
                hashMap.put("Validity", validity);
            }
            hashMap.put("Last_charge_date", userSubscription.getStart_date());
            // The status is compared case-insensitively with
            // AnalyticsConstants.UP_UPV_SUSPENDED_KEY; any other status, or an empty one, reports
            // "No".
            if (!TextUtils.isEmpty(userSubscription.getStatus()) && AnalyticsConstants.UP_UPV_SUSPENDED_KEY.equalsIgnoreCase(userSubscription.getStatus())) {
                hashMap.put("Suspended", "Under Suspension");
            } else {
                hashMap.put("Suspended", "No");
            }
        }
        setUserProperty(hashMap);
    }

    @Override
    public void setUserProperty(HashMap<String, Object> hashMap) {
        if (hashMap == null || hashMap.size() <= 0) {
            return;
        }
        hashMap.values().removeAll(Collections.singleton(null));
        if (hashMap.containsKey("User_Id")) {
            // The value under "User_Id" is cast to String, so a non-String value stored there
            // throws ClassCastException.
            String userId = (String) hashMap.get("User_Id");
        }
        k_2.E();
    }

    @Override
    public void updateUserProperties() {
        setUserProperties();
    }

    @Override
    public void sendSetConfirmEvent(String source, String networkType, String purchaseType, Object content, PricingSubscriptionDTO pricingSubscriptionDTO, PricingIndividualDTO pricingIndividualDTO, Map<String, String> map) {
        ArrayMap<String, Object> setEventParams = getSetEventParams(source, networkType, purchaseType, content, pricingSubscriptionDTO, pricingIndividualDTO, map);
        if (setEventParams == null) {
            return;
        }
        if (pricingSubscriptionDTO != null) {
            setEventParams.put("rbtsdk_purchase_plan_type", pricingSubscriptionDTO.isAutoRenewalPack() ? "autorenewal" : "onetime");
        }
        sendEvent(2, attachUserCurrentPlanAndStatus(setEventParams));
    }

    /**
     * Static way in that calls the private setUserPropertiesInBackground on the given instance, on
     * the calling thread.
     */
    public static void runUserPropertiesTask(AnalyticsCloud analyticsCloud) {
        analyticsCloud.setUserPropertiesInBackground();
    }
}
