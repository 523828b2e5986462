package com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos;

import java.io.Serializable;

import com.vallevel.rbtsdkui.http.api_action.dtos.APIConfigDTO;

/** The store server's AppConfigDTO, as Gson reads and writes it. */
public class AppConfigDTO implements Serializable {

    public APIConfigDTO apiConfigDTO;
    public String nametuneDTO;

    public APIConfigDTO getApiConfigDTO() {
        return apiConfigDTO;
    }

    public String getNametuneDTO() {
        return nametuneDTO;
    }
}
