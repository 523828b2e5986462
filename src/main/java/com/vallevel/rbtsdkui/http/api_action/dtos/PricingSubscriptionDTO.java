package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.util.List;

/** The store server's PricingSubscriptionDTO, as Gson reads and writes it. */
public class PricingSubscriptionDTO {

    public boolean autoRenewalPack;
    public String catalog_subscription_id;
    public String description;
    public String id;
    public String name;
    public String periodObject;
    public String retail_priceObject;
    public String short_description;
    public List song_prices;

    public String getCatalog_subscription_id() {
        return catalog_subscription_id;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPeriodObject() {
        return periodObject;
    }

    public String getRetail_priceObject() {
        return retail_priceObject;
    }

    public String getShort_description() {
        return short_description;
    }

    public List getSong_prices() {
        return song_prices;
    }

    public boolean isAutoRenewalPack() {
        return autoRenewalPack;
    }
}
