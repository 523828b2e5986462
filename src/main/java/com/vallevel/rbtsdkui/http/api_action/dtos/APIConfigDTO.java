package com.vallevel.rbtsdkui.http.api_action.dtos;

/** The store server's APIConfigDTO, as Gson reads and writes it. */
public class APIConfigDTO {

    public String searchTagAPIConfigDTO;

    public String getSearchTagAPIConfigDTO() {
        return searchTagAPIConfigDTO;
    }
}
