package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.io.Serializable;

import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters.EModeSubType;

/** The store server's Subtype, as Gson reads and writes it. */
public class Subtype implements Serializable {

    public EModeSubType type;

    public EModeSubType getType() {
        return type;
    }

    public void setType(EModeSubType type) {
        this.type = type;
    }
}
