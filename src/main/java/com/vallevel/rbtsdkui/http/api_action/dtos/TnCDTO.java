package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.io.Serializable;

/** The store server's TnCDTO, as Gson reads and writes it. */
public class TnCDTO implements Serializable {

    public String terms;

    public String getTerms() {
        return terms;
    }
}
