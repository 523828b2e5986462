/*
 * Turns internal identifiers into the readable labels used by analytics: chart titles, numeric
 * event ids, user-state codes, tune types and tune sub types. Each method is static, keeps no
 * state and maps one raw value to a label. Input that is not recognised mostly yields null. The
 * exception is getAnalyticsChartName, which returns an unmatched id unchanged. That method reads
 * string resources through SdkState.appContext, so the context must already be set when it is
 * called.
 */
package com.vallevel.rbtsdkui.analytics;

import app.rbt.SdkState;

import android.text.TextUtils;

import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import com.vodacom.tz.R;

public final class AnalyticsUtils {



    /**
     * Compares the id with three localized card titles from resources and swaps a match for a
     * fixed English label, so the reported name does not depend on the device language.
     */
    public static String getAnalyticsChartName(String chartId){

        // A null or empty id skips the resource lookups and is returned as it came in.
        if ( !TextUtils.isEmpty(chartId)){

            // Matching uses String.equals, so it is exact and case-sensitive. An id equal to the
            // daily-playlist title returns "Tunes for the day"; any other text falls through and
            // is returned unchanged.
            if (chartId.equals( SdkState.appContext.getString(R.string.card_title_daily_playlist))){

                chartId = "Tunes for the day";
            }
            else if (chartId.equals( SdkState.appContext.getString(R.string.card_title_recommendations))){
                chartId = "Recommended for You";
            }
            else if (chartId.equals( SdkState.appContext.getString(R.string.card_title_preview_recommendation))){
                chartId = "You may also like";
            }

        }

        return chartId;
    }

    /**
     * Maps a numeric event id to its event name by switch. Id 22, and any id outside 1 to 25, has
     * no case and returns null. For example, getEventName(5) returns "set_subscription_purchase".
     */
    public static String getEventName(int eventId){

        String eventName = null;

        switch (eventId){

            case 1:
                eventName = "set_click";
                break;
            case 2:
                eventName = "set_confirm";
                break;
            case 3:
                eventName = "set_upgrade";
                break;
            case 4:
                eventName = "set_second_consent";
                break;
            case 5:
                eventName = "set_subscription_purchase";
                break;
            case 6:
                eventName = "otp_request";
                break;
            case 7:
                eventName = "otp_validation";
                break;
            case 8:
                eventName = "auto_registration";
                break;
            case 9:
                eventName = "pricing_display";
                break;
            case 10:
                eventName = "auto_login";
                break;
            case 11:
                eventName = "login_event";
                break;
            case 12:
                eventName = "already_registered";
                break;
            case 13:
                eventName = "personalized_shuffle_state";
                break;
            case 14:
                eventName = "content_language_selection";
                break;
            case 15:
                eventName = "video_tutorial_skipped";
                break;

            // Ids 16 to 19 yield capitalised names, unlike the lower-case snake_case names of the
            // other cases, and are sent exactly as written.
            case 16:
                eventName = "Preview";
                break;
            case 17:
                eventName = "Search";
                break;
            case 18:
                eventName = "User_Defined_Shuffle";
                break;
            case 19:
                eventName = "Name_Tune_Creation";
                break;

            // From 20 on, the names carry the rbtsdk_ prefix; 22 is skipped, so it maps to null.
            case 20:
                eventName = "rbtsdk_launched";
                break;
            case 21:
                eventName = "rbtsdk_permission_status";
                break;
            case 23:
                eventName = "rbtsdk_exit";
                break;
            case 24:
                eventName = "rbtsdk_deactivation";
                break;
            case 25:
                eventName = "rbtsdk_activation";
                break;
        }

        return eventName;
    }

    /**
     * Checks the code against each UserType value in order, and the first equal value wins. A null
     * or empty code returns null, and so does a code that matches none of them.
     */
    public static String getUserStatus(String userState){

        if (!TextUtils.isEmpty(userState)) {

            // The constant value is the receiver of equals, so a null userState could never throw
            // here; the isEmpty guard above already routes null to the null result.
            if (APIRequestParameters.UserType.ACTIVE.getValue().equals(userState)) {
                userState = "Active";
            } else if (APIRequestParameters.UserType.DELAYED_ACTIVATION.getValue().equals(userState)) {
                userState = "Delayed Activation";
            } else if (APIRequestParameters.UserType.NEW_USER.getValue().equals(userState)) {
                userState = "New User";
            } else if (APIRequestParameters.UserType.CANCELLED.getValue().equals(userState)) {
                userState = "Cancelled";
            } else if (APIRequestParameters.UserType.DEACTIVATED.getValue().equals(userState)) {
                userState = "Deactivated";
            } else if (APIRequestParameters.UserType.ACTIVATION_PENDING.getValue().equals(userState)) {
                userState = "Activation Pending";
            } else if (APIRequestParameters.UserType.CONSENT_PENDING.getValue().equals(userState)) {
                userState = "Consent Pending";
            } else if (APIRequestParameters.UserType.SUSPENDED.getValue().equals(userState)) {
                userState = "Suspended";
            } else if (APIRequestParameters.UserType.EXPIRED.getValue().equals(userState)) {
                userState = "Expired";
            } else if (APIRequestParameters.UserType.GRACE.getValue().equals(userState)) {
                userState = "Grace";
            } else if (APIRequestParameters.UserType.DEACTIVATION_PENDING.getValue().equals(userState)) {
                userState = "Deactivation Pending";
            } else {
                userState = null;
            }

        } else {
            userState = null;
        }

        return userState;
    }

    /**
     * Normalises a tune type with an exact, case-sensitive switch. "chart" and the three station
     * spellings become "ringback station", and both shufflelist spellings become "UDP". Anything
     * else returns null, so "Ringback" gives null while "ringback" is kept.
     */
    public static String getTuneType(String tuneType){

        // The guard is needed because a switch on a null String throws NullPointerException. Null
        // and empty both return null.
        if ( !TextUtils.isEmpty(tuneType)) {

            switch (tuneType) {

                case "ringback":
                    tuneType = "ringback";
                    break;
                case "chart":
                case "rbtstation":
                case "RBTSTATION":
                case "ringback_station":
                    tuneType = "ringback station";
                    break;
                case "SHUFFLELIST":
                case "shufflelist":
                    tuneType = "UDP";
                    break;
                default:
                    tuneType = null;

            }
        } else {
            tuneType = null;
        }
        return tuneType;
    }

    /**
     * Derives the sub-type label mainly from modeSubType.value(). The incoming subType matters
     * only for the station-plus-music case below. A null mode, or an empty mode value, gives null
     * whatever subType holds.
     */
    public static String getSubType(String tuneType, String subType, APIRequestParameters.EModeSubType modeSubType) {


        if (modeSubType != null && !TextUtils.isEmpty(modeSubType.value())) {

            // A station subType together with the "ringback_musictune" mode returns "shuffle" at
            // once. Without the early return, the mode switch below would report "music". The same
            // mode with subType "song" does give "music".
            if (!TextUtils.isEmpty(subType)) {
                switch (subType) {
                    case "rbtstation":
                    case "RBTSTATION":
                    case "ringback_station":
                        if (modeSubType.value().equals("ringback_musictune")) {
                            subType = "shuffle";
                            return subType;
                        }
                }
            }

            // Outside that case the mode value alone decides the label, and both profile modes map
            // to "profile-manual". An unmatched mode sets null, which discards the subType that
            // was passed in.
            switch (modeSubType.value()) {

                case "ringback_profile_manual":
                case "ringback_profile":
                    subType = "profile-manual";
                    break;
                case "ringback_azan":
                    subType = "azan";
                    break;
                case "SHUFFLELIST":
                case "shufflelist":
                    subType = "UDP";
                    break;
                case "ringback_nametune":
                    subType = "name";
                    break;
                case "ringback_musictune":
                    subType = "music";
                    break;
                default:
                    subType = null;
            }

        } else {
            subType = null;
        }

        return subType;
    }
}
