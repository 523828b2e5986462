package com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo;

import java.io.Serializable;

/** The store server's DrasaTraResponseDTO, as Gson reads and writes it. */
public class DrasaTraResponseDTO implements Serializable {

    public String subscription;
    public String thirdpartyconsent;

    public String getSubscription() {
        return subscription;
    }

    public String getThirdpartyconsent() {
        return thirdpartyconsent;
    }
}
