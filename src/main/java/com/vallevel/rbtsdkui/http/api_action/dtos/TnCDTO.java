package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.util.List;

/** The store server's TnCDTO, as Gson reads and writes it. */
public class TnCDTO {

    public List terms;

    public List getTerms() {
        return terms;
    }
}
