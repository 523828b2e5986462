package com.vallevel.rbtsdkui.http.api_action.dtos;

/** The store server's AppUtilityDTO, as Gson reads and writes it. */
public class AppUtilityDTO {

    public String networkType;

    public String getNetworkType() {
        return networkType;
    }
}
