package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.io.Serializable;

/** The store server's SongListUserHistoryDto, as Gson reads and writes it. */
public class SongListUserHistoryDto implements Serializable {

    public String id;
    public String subType;
    public String type;

    public String getId() {
        return id;
    }

    public String getSubType() {
        return subType;
    }

    public String getType() {
        return type;
    }
}
