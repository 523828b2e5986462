package com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo;

import java.io.Serializable;

/**
 * The store server's answer to a purchase: the subscription it made or kept, and, when the
 * purchase waits for the user's consent, the consent gateway's page and its return URL.
 */
public class DrasaTraResponseDTO implements Serializable {

    /** The consent gateway's page to open, and the URL it returns to when the user is done. */
    public static class Thirdpartyconsent implements Serializable {

        public String third_party_url;
        public String return_url;

        public String getThird_party_url() {
            return third_party_url;
        }

        public String getReturn_url() {
            return return_url;
        }
    }

    /** The subscription behind the purchase and its class of service. */
    public static class Subscription implements Serializable {

        public String id;
        public String catalog_subscription_id;
        public String status;
        public String class_of_service;

        public String getId() {
            return id;
        }

        public String getCatalog_subscription_id() {
            return catalog_subscription_id;
        }

        public String getStatus() {
            return status;
        }

        public String getClass_of_service() {
            return class_of_service;
        }
    }

    public Subscription subscription;
    public Thirdpartyconsent thirdpartyconsent;

    public Subscription getSubscription() {
        return subscription;
    }

    public Thirdpartyconsent getThirdpartyconsent() {
        return thirdpartyconsent;
    }
}
