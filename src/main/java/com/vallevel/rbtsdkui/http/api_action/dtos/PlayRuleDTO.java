package com.vallevel.rbtsdkui.http.api_action.dtos;

import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.ComboApiAssetDto;

/** The store server's PlayRuleDTO, as Gson reads and writes it. */
public class PlayRuleDTO {

    public ComboApiAssetDto asset;
    public String callingparty;
    public String id;
    public long schedule;
    public String status;
    public String playRuleInfo;
    public Subtype subtype;

    public ComboApiAssetDto getAsset() {
        return asset;
    }

    public String getCallingparty() {
        return callingparty;
    }

    public String getId() {
        return id;
    }

    public long getSchedule() {
        return schedule;
    }

    public String getStatus() {
        return status;
    }

    public Subtype getSubtype() {
        return subtype;
    }

    public String getPlayRuleInfo() {
        return playRuleInfo;
    }
}
