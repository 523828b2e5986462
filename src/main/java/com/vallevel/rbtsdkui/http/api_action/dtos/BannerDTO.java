package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.io.Serializable;

/** The store server's BannerDTO, as Gson reads and writes it. */
public class BannerDTO implements Serializable {

    public String iD;
    public String imageURL;
    public String name;
    public String type;

    public String getID() {
        return iD;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
