package com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo;

import java.io.Serializable;

/** The store server's ComboApiPurchaseDto, as Gson reads and writes it. */
public class ComboApiPurchaseDto implements Serializable {

    public ComboApiBillingInfoDto comboApiBillingInfoDto;
    public ComboAPIExtraInfoDto comboApiExtraInfoDto;
    public String retailPriceId;

    public void setComboApiBillingInfoDto(ComboApiBillingInfoDto comboApiBillingInfoDto) {
        this.comboApiBillingInfoDto = comboApiBillingInfoDto;
    }

    public void setComboApiExtraInfoDto(ComboAPIExtraInfoDto comboApiExtraInfoDto) {
        this.comboApiExtraInfoDto = comboApiExtraInfoDto;
    }

    public void setRetailPriceId(String retailPriceId) {
        this.retailPriceId = retailPriceId;
    }
}
