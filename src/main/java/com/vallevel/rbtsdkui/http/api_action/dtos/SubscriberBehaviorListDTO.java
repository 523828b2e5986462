package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.io.Serializable;

/** The store server's SubscriberBehaviorListDTO, as Gson reads and writes it. */
public class SubscriberBehaviorListDTO implements Serializable {

    public String type;

    public String getType() {
        return type;
    }
}
