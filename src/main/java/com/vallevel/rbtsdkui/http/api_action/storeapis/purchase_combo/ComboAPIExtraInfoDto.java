/*
 * Extra options sent with a combo purchase: purchase mode, store id and a UDS option, all set
 * through setters only.
 */
package com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo;

import java.io.Serializable;

/** The store server's ComboAPIExtraInfoDto, as Gson reads and writes it. */
public class ComboAPIExtraInfoDto implements Serializable {

    public String purchase_mode;
    public String storeid;
    /**
     * All three are strings written as given; any left unset stays null and is left out of Gson's
     * output by default.
     */
    public String udsOption;

    public void setPurchase_mode(String purchase_mode) {
        this.purchase_mode = purchase_mode;
    }

    public void setStoreid(String storeid) {
        this.storeid = storeid;
    }

    public void setUdsOption(String udsOption) {
        this.udsOption = udsOption;
    }
}
