package com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo;

/** The store server's DrasaTraResponseDTO, as Gson reads and writes it. */
public class DrasaTraResponseDTO {

    public String subscription;
    public String thirdpartyconsent;

    public String getSubscription() {
        return subscription;
    }

    public String getThirdpartyconsent() {
        return thirdpartyconsent;
    }
}
