package com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo;

import java.io.Serializable;

/** The store server's ComboApiSubscriptionDto, as Gson reads and writes it. */
public class ComboApiSubscriptionDto implements Serializable {

    public ComboApiBillingInfoDto comboApiBillingInfoDto;
    public String catalogSubscriptionId;
    public ExtraInfoDto extraInfoDto;

    /** The billing info and the catalog subscription to buy; the flag is not sent. */
    public ComboApiSubscriptionDto(ComboApiBillingInfoDto billingInfo, String catalogSubscriptionId, boolean unused) {
        this.comboApiBillingInfoDto = billingInfo;
        this.catalogSubscriptionId = catalogSubscriptionId;
    }

    /** The billing info and the catalog subscription to buy. */
    public ComboApiSubscriptionDto(ComboApiBillingInfoDto billingInfo, String catalogSubscriptionId) {
        this(billingInfo, catalogSubscriptionId, false);
    }

    public ExtraInfoDto getExtraInfoDto() {
        return extraInfoDto;
    }

    public void setExtraInfoDto(ExtraInfoDto extraInfoDto) {
        this.extraInfoDto = extraInfoDto;
    }

    public void setComboApiBillingInfoDto(ComboApiBillingInfoDto comboApiBillingInfoDto) {
        this.comboApiBillingInfoDto = comboApiBillingInfoDto;
    }

    public String getCatalogSubscriptionId() {
        return catalogSubscriptionId;
    }

    /** The subscription's extra info: the store, the purchase mode and any third-party billing. */
    public static class ExtraInfoDto implements Serializable {
        public String storeid;
        public String purchase_mode;
        public Object thirdparty_billing_info;

        public void setStoreid(String storeid) {
            this.storeid = storeid;
        }

        public void setPurchase_mode(String purchase_mode) {
            this.purchase_mode = purchase_mode;
        }

        public void setThirdparty_billing_info(Object thirdparty_billing_info) {
            this.thirdparty_billing_info = thirdparty_billing_info;
        }
    }
}
