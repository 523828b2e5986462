package com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo;

import java.io.Serializable;

/** The store server's ComboApiSubscriptionDto, as Gson reads and writes it. */
public class ComboApiSubscriptionDto implements Serializable {

    public ComboApiBillingInfoDto comboApiBillingInfoDto;
    public String catalogSubscriptionId;
    public String extraInfoDto;

    public String getExtraInfoDto() {
        return extraInfoDto;
    }

    public void setComboApiBillingInfoDto(ComboApiBillingInfoDto comboApiBillingInfoDto) {
        this.comboApiBillingInfoDto = comboApiBillingInfoDto;
    }

    public String getCatalogSubscriptionId() {
        return catalogSubscriptionId;
    }
}
