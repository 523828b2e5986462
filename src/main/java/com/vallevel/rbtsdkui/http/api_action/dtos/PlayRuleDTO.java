/*
 * Describes one play rule from the store server: which asset plays, for which calling party, on
 * what schedule, with its id, status, subtype and setting info. It is read through getters and has
 * no setters.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos;

import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.CallingParty;

import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.ScheduleDTO;
import java.io.Serializable;

import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.ComboApiAssetDto;

/** The store server's PlayRuleDTO, as Gson reads and writes it. */
public class PlayRuleDTO implements Serializable {

    public ComboApiAssetDto asset;
    public CallingParty callingparty;
    public String id;
    public ScheduleDTO schedule;
    public String status;
    public PlayRuleInfoDTO playRuleInfo;
    /**
     * RingBackToneDTO.setSubType(Subtype) reads a Subtype's type field into a tone's EModeSubType.
     */
    public Subtype subtype;

    public ComboApiAssetDto getAsset() {
        return asset;
    }

    public CallingParty getCallingparty() {
        return callingparty;
    }

    public String getId() {
        return id;
    }

    public ScheduleDTO getSchedule() {
        return schedule;
    }

    public String getStatus() {
        return status;
    }

    public Subtype getSubtype() {
        return subtype;
    }

    public PlayRuleInfoDTO getPlayRuleInfo() {
        return playRuleInfo;
    }
}
