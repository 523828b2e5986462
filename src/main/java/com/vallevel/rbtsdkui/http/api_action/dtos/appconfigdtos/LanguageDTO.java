package com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos;

import java.io.Serializable;

/** The store server's LanguageDTO, as Gson reads and writes it. */
public class LanguageDTO implements Serializable {

    public String languageCode;

    public String getLanguageCode() {
        return languageCode;
    }
}
