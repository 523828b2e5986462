/*
 * Carries a pack's price, currency symbol, validity text and auto-renewal flag, as built by
 * SDKUtils.getSubscriptionDetail. The fields are public, and the only assignments shown here are
 * in the constructor.
 */
package com.vallevel.rbtsdkui.sdkexception;

public class SubscriptionDetail {
    public String subscriptionPrice;
    public String currency;
    public String validity;
    public boolean isAutoRenewalPack;
    /**
     * The auto-activation argument is stored as the auto-renewal flag that
     * isAutoRenewalPackSelected returns.
     */
    public SubscriptionDetail(String price,String currency, String validity, boolean isAutoActivationSelected){
        this.subscriptionPrice = price;
        this.currency = currency;
        this.validity = validity;
        isAutoRenewalPack = isAutoActivationSelected;
    }

    public String getCurrency() {
        return currency;
    }

    public String getSubscriptionPrice() {
        return subscriptionPrice;
    }

    public String getValidity() {
        return validity;
    }

    public boolean isAutoRenewalPackSelected() {
        return isAutoRenewalPack;
    }
}
