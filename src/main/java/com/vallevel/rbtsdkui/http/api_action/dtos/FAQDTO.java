package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.io.Serializable;

/** The store server's FAQDTO, as Gson reads and writes it. */
public class FAQDTO implements Serializable {

    public String faq;

    public String getFaq() {
        return faq;
    }
}
