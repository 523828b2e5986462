package com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo;

import java.io.Serializable;

/** The store server's ComboApiBillingInfoDto, as Gson reads and writes it. */
public class ComboApiBillingInfoDto implements Serializable {

    public String autoRenew;
    public String networkType;

    public void setAutoRenew(String autoRenew) {
        this.autoRenew = autoRenew;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }
}
