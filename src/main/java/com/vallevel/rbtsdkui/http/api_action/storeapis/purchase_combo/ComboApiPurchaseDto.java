package com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo;

import java.io.Serializable;

/** The store server's ComboApiPurchaseDto, as Gson reads and writes it. */
public class ComboApiPurchaseDto implements Serializable {

    public ComboApiBillingInfoDto comboApiBillingInfoDto;
    public ComboAPIExtraInfoDto comboApiExtraInfoDto;
    public String retailPriceId;
    public String currency;
    public String quantity;
    public String code;

    /** The currency of the charge, and the quantity and code that every purchase sends with it. */
    public ComboApiPurchaseDto(String currency, String quantity, String code) {
        this.currency = currency;
        this.quantity = quantity;
        this.code = code;
    }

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
