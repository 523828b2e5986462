package com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo;

/** The store server's ComboApiBillingInfoDto, as Gson reads and writes it. */
public class ComboApiBillingInfoDto {

    public String autoRenew;
    public String networkType;

    public void setAutoRenew(String autoRenew) {
        this.autoRenew = autoRenew;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }
}
