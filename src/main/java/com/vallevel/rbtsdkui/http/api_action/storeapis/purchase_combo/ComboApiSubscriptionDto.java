package com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo;

/** The store server's ComboApiSubscriptionDto, as Gson reads and writes it. */
public class ComboApiSubscriptionDto {

    public ComboApiBillingInfoDto comboApiBillingInfoDto;
    public String extraInfoDto;

    public String getExtraInfoDto() {
        return extraInfoDto;
    }

    public void setComboApiBillingInfoDto(ComboApiBillingInfoDto comboApiBillingInfoDto) {
        this.comboApiBillingInfoDto = comboApiBillingInfoDto;
    }
}
