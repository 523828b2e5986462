package com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos;

import java.io.Serializable;

/** The store server's AppConfigParentDTO, as Gson reads and writes it. */
public class AppConfigParentDTO implements Serializable {

    public AppConfigDTO appConfigDTO;

    public AppConfigDTO getAppConfigDTO() {
        return appConfigDTO;
    }
}
