package com.vallevel.rbtsdkui.http.api_action.storeapis;

import java.io.Serializable;

import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.ComboApiBillingInfoDto;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;

/** The store server's UserSubscriptionQueryParams, as Gson reads and writes it. */
public class UserSubscriptionQueryParams implements Serializable {

    public ComboApiBillingInfoDto billing_info;
    public String catalog_subscription_id;
    public String purchaseMode;
    public RingBackToneDTO ringbackDTO;
    public String type;

    /** Collects a subscription purchase's values before the params are made from them. */
    public static class Builder {
        public String catalogSubscriptionId;
        public ComboApiBillingInfoDto billingInfo;
        public APIRequestParameters.EMode mode;
        public String userId;
    }

    /** Takes the builder's values; the second argument is not read. */
    public UserSubscriptionQueryParams(Builder builder, Object unused) {
        catalog_subscription_id = builder.catalogSubscriptionId;
        billing_info = builder.billingInfo;
        type = builder.mode == null ? null : builder.mode.value();
    }

    public ComboApiBillingInfoDto getBilling_info() {
        return billing_info;
    }

    public String getCatalog_subscription_id() {
        return catalog_subscription_id;
    }

    public String getPurchaseMode() {
        return purchaseMode;
    }

    public RingBackToneDTO getRingbackDTO() {
        return ringbackDTO;
    }

    public String getType() {
        return type;
    }
}
