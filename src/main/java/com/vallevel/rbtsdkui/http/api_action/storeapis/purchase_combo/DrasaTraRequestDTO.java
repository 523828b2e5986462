/*
 * Gathers the four parts of a purchase-combo request (asset, play rule, purchase, subscription)
 * into the body that IHttpBaseAPIService.drasaTra posts. Each part stays null until its setter
 * runs, and Gson by default leaves null fields out of the JSON.
 */
package com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo;

import java.io.Serializable;

/** The store server's DrasaTraRequestDTO, as Gson reads and writes it. */
public class DrasaTraRequestDTO implements Serializable {

    public ComboApiAssetDto asset;
    public ComboApiPlayRuleDto playrule;
    public ComboApiPurchaseDto purchase;
    public ComboApiSubscriptionDto subscription;

    public void setAsset(ComboApiAssetDto asset) {
        this.asset = asset;
    }

    public void setPlayrule(ComboApiPlayRuleDto playrule) {
        this.playrule = playrule;
    }

    public void setPurchase(ComboApiPurchaseDto purchase) {
        this.purchase = purchase;
    }

    public void setSubscription(ComboApiSubscriptionDto subscription) {
        this.subscription = subscription;
    }
}
