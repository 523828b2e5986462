package com.vallevel.rbtsdkui.http.api_action.dtos.udp;

/** The store server's UserDefinedPlaylistDTO, as Gson reads and writes it. */
public class UserDefinedPlaylistDTO {

    public String id;

    public String getId() {
        return id;
    }
}
