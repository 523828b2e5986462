package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.io.Serializable;

/** The store server's AssetDTO, as Gson reads and writes it. */
public class AssetDTO implements Serializable {

    public String id;
    public String type;
    public Subtype subType;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
