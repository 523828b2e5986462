package com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos;

/** The store server's LanguageDTO, as Gson reads and writes it. */
public class LanguageDTO {

    public String languageCode;

    public String getLanguageCode() {
        return languageCode;
    }
}
