package com.vallevel.rbtsdkui.http.api_action.dtos.udp;

import java.io.Serializable;

/** The store server's UserDefinedPlaylistDTO, as Gson reads and writes it. */
public class UserDefinedPlaylistDTO implements Serializable {

    public String id;

    public String getId() {
        return id;
    }
}
