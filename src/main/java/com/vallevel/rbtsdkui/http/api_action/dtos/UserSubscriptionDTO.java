/*
 * Holds the user's subscription as the store's server reports it: the plan's catalog id and
 * pricing, start and end dates, status, account and plan types, plus nested types for a song's
 * price, the billed period and extra settings. Getters read it back, and only the catalog
 * subscription id, status and class of service have setters, so those three are the only values a
 * method can change. AppConfigDataManipulator.handleUserLanguage needs only a non-null instance
 * before it gives a user with no language the config's default one.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos;

import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.DrasaTraResponseDTO;

import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters.UserPlanType;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters.UserType;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters.UserTypeAction;
import java.io.Serializable;

import java.util.List;

/** The store server's UserSubscriptionDTO, as Gson reads and writes it. */
public class UserSubscriptionDTO implements Serializable {

    /** The price of one song under a plan. */
    public static class Song_prices implements Serializable {

        /**
         * Reuses the RetailPrice type from the pricing DTO; it is null when the server sends no
         * retail price.
         */
        public PricingSubscriptionDTO.RetailPrice retail_price;

        public PricingSubscriptionDTO.RetailPrice getRetail_price() {
            return retail_price;
        }
    }

    /** The billing period of the plan, with the text the account screen shows for it. */
    public static class BilledPeriod implements Serializable {

        /**
         * The field keeps the JSON key's spelling, while the getter uses camel case, so code and
         * JSON spell it differently.
         */
        public String display_validity_secondary;

        public String getDisplayValiditySecondary() {
            return display_validity_secondary;
        }
    }

    public String accountType;
    public BilledPeriod billed_period;
    public PricingSubscriptionDTO catalog_subscription;
    public String catalog_subscription_id;
    public String circle;
    public String class_of_service;
    /**
     * Dates stay raw strings as sent; nothing here parses them, checks their format or compares
     * start with end.
     */
    public String end_date;
    public String start_date;
    public String status;
    /**
     * These enum fields take APIRequestParameters types; under Gson's enum handling, a value in
     * the JSON that matches no constant leaves the field null.
     */
    public UserType statusUserType;
    public UserTypeAction statusUserTypeAction;
    /**
     * A raw List with no element type, so Gson fills it with its own generic maps and lists rather
     * than typed objects, and callers must cast each element.
     */
    public List subscriberBehaviorList;
    public DrasaTraResponseDTO.Thirdpartyconsent thirdpartyconsent;
    public UserPlanType userPlanType;

    public String getAccountType() {
        return accountType;
    }

    public BilledPeriod getBilled_period() {
        return billed_period;
    }

    public PricingSubscriptionDTO getCatalog_subscription() {
        return catalog_subscription;
    }

    public String getCatalog_subscription_id() {
        return catalog_subscription_id;
    }

    public String getCircle() {
        return circle;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getStatus() {
        return status;
    }

    public UserType getStatusUserType() {
        return statusUserType;
    }

    public UserTypeAction getStatusUserTypeAction() {
        return statusUserTypeAction;
    }

    public List getSubscriberBehaviorList() {
        return subscriberBehaviorList;
    }

    public DrasaTraResponseDTO.Thirdpartyconsent getThirdpartyconsent() {
        return thirdpartyconsent;
    }

    public UserPlanType getUserPlanType() {
        return userPlanType;
    }

    /**
     * Declared after the getters but serialized like every other field; null when the response has
     * no extra_info object.
     */
    public Extra_info extra_info;

    public Extra_info getExtra_info() {
        return extra_info;
    }

    /** The subscription's extra settings; UDS_OPTIN is "TRUE" when the user opted into shuffles. */
    public static class Extra_info implements Serializable {
        /**
         * A string flag rather than a boolean, so checks compare text and must allow for null when
         * the key is absent.
         */
        public String UDS_OPTIN;

        public String getUDS_OPTIN() {
            return UDS_OPTIN;
        }
    }

    /**
     * class_of_service has a setter but no getter, so once set it is read back only through the
     * public field or serialization.
     */
    public void setCatalog_subscription_id(String catalog_subscription_id) {
        this.catalog_subscription_id = catalog_subscription_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setClass_of_service(String class_of_service) {
        this.class_of_service = class_of_service;
    }
}
