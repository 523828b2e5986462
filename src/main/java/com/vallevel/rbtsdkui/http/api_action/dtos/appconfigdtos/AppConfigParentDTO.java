package com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos;

/** The store server's AppConfigParentDTO, as Gson reads and writes it. */
public class AppConfigParentDTO {

    public AppConfigDTO appConfigDTO;

    public AppConfigDTO getAppConfigDTO() {
        return appConfigDTO;
    }
}
