package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.io.Serializable;

/** The store server's AppUtilityDTO, as Gson reads and writes it. */
public class AppUtilityDTO implements Serializable {

    public String networkType;

    public String getNetworkType() {
        return networkType;
    }
}
