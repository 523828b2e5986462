package com.vallevel.rbtsdkui.http.api_action.dtos;

/** The store server's ListOfSubscriptionsDTO, as Gson reads and writes it. */
public class ListOfSubscriptionsDTO {

    public String subscription;

    public String getSubscription() {
        return subscription;
    }
}
