/*
 * Identifies one entry of a user's song history by id, type and subtype, read through getters; the
 * subtype is the same EModeSubType type that RingBackToneDTO uses.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos;

import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters.EModeSubType;

import java.io.Serializable;

/** The store server's SongListUserHistoryDto, as Gson reads and writes it. */
public class SongListUserHistoryDto implements Serializable {

    public String id;
    public EModeSubType subType;
    public String type;

    public String getId() {
        return id;
    }

    public EModeSubType getSubType() {
        return subType;
    }

    public String getType() {
        return type;
    }
}
