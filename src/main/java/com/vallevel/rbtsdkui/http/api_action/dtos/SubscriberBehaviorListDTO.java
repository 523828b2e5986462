package com.vallevel.rbtsdkui.http.api_action.dtos;

/** The store server's SubscriberBehaviorListDTO, as Gson reads and writes it. */
public class SubscriberBehaviorListDTO {

    public String type;

    public String getType() {
        return type;
    }
}
