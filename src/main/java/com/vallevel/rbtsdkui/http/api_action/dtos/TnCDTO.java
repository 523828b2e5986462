package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.io.Serializable;

import java.util.List;

/** The store server's TnCDTO, as Gson reads and writes it. */
public class TnCDTO implements Serializable {

    public List terms;

    public List getTerms() {
        return terms;
    }
}
