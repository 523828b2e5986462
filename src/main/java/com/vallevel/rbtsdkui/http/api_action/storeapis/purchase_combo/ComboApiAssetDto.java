/*
 * The asset that a combo play rule points at: its id, type, status and a Subtype wrapper that
 * holds an EModeSubType.
 */
package com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo;

import java.io.Serializable;

import com.vallevel.rbtsdkui.http.api_action.dtos.Subtype;

/** The store server's ComboApiAssetDto, as Gson reads and writes it. */
public class ComboApiAssetDto implements Serializable {

    public String id;
    /**
     * The sub type is wrapped in Subtype, so the JSON nests it as an object with a type field
     * instead of a bare value; it has a setter but no getter.
     */
    public Subtype subType;
    public String type;
    /**
     * status has a setter but no getter, so it is only written here; it stays null if never set.
     */
    public String status;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public void setSubType(Subtype subType) {
        this.subType = subType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
