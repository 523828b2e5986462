package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.io.Serializable;
import java.util.List;

/** The store server's ListOfSubscriptionsDTO, as Gson reads and writes it. */
public class ListOfSubscriptionsDTO implements Serializable {

    public List<PricingSubscriptionDTO> subscription;

    public List<PricingSubscriptionDTO> getSubscription() {
        return subscription;
    }
}
