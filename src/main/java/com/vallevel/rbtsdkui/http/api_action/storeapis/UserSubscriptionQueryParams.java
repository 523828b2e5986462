package com.vallevel.rbtsdkui.http.api_action.storeapis;

import java.io.Serializable;

import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.ComboApiBillingInfoDto;

/** The store server's UserSubscriptionQueryParams, as Gson reads and writes it. */
public class UserSubscriptionQueryParams implements Serializable {

    public ComboApiBillingInfoDto billing_info;
    public String catalog_subscription_id;
    public String purchaseMode;
    public RingBackToneDTO ringbackDTO;
    public String type;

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
