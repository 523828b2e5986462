package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.io.Serializable;

/** The store server's APIConfigDTO, as Gson reads and writes it. */
public class APIConfigDTO implements Serializable {

    public Object searchTagAPIConfigDTO;

    public Object getSearchTagAPIConfigDTO() {
        return searchTagAPIConfigDTO;
    }
}
