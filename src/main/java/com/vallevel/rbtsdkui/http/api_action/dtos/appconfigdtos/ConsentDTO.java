/*
 * Holds the purchase mode and two confirmation texts from the config's Baseline2 section, reached
 * through AppConfigDataManipulator.getBaseline2ConsentDTO.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos;

import java.io.Serializable;

/** The store server's ConsentDTO, as Gson reads and writes it. */
public class ConsentDTO implements Serializable {

    /**
     * getBaseline2ConsentDTO returns null when the config has no consent block, so callers have to
     * check for it before reading these fields.
     */
    public String purchaseMode;
    public String confirmationNonOptNetwork;
    public String confirmationOptNetwork;

    public String getPurchaseMode() {
        return purchaseMode;
    }

    public String getConfirmationNonOptNetwork() {
        return confirmationNonOptNetwork;
    }

    public String getConfirmationOptNetwork() {
        return confirmationOptNetwork;
    }
}
