/*
 * A play rule for a combo purchase, joining an asset, a CallingParty that says whom it plays for,
 * a schedule and a reverse flag.
 */
package com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo;

import java.io.Serializable;

/** The store server's ComboApiPlayRuleDto, as Gson reads and writes it. */
public class ComboApiPlayRuleDto implements Serializable {

    public ComboApiAssetDto asset;
    /**
     * The field is spelled callingparty in lower case, which is the JSON key Gson uses for it.
     */
    public CallingParty callingparty;
    /**
     * reverse is a primitive boolean, so Gson always writes it, and it is false unless setReverse
     * sets it.
     */
    public boolean reverse;
    public ScheduleDTO schedule;

    public void setAsset(ComboApiAssetDto asset) {
        this.asset = asset;
    }

    public void setCallingparty(CallingParty callingparty) {
        this.callingparty = callingparty;
    }

    public void setReverse(boolean reverse) {
        this.reverse = reverse;
    }

    public void setSchedule(ScheduleDTO schedule) {
        this.schedule = schedule;
    }
}
