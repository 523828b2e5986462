package com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos;

import com.vallevel.rbtsdkui.http.api_action.dtos.APIConfigDTO;

/** The store server's AppConfigDTO, as Gson reads and writes it. */
public class AppConfigDTO {

    public APIConfigDTO apiConfigDTO;

    public APIConfigDTO getApiConfigDTO() {
        return apiConfigDTO;
    }
}
